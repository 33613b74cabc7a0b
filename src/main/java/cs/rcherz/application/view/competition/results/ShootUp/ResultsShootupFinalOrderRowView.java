/*
 * Builds one row layout that two adapters fill: FinalOrder for elimination final-order summaries
 * and ShootupSummaries for shoot-up result summaries. Each adapter writes position, name, end/max
 * hits and sum/max into the same four view ids, so both lists share one look.
 */
package cs.rcherz.application.view.competition.results.ShootUp;

import android.view.View;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowAdapter;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.results.ResultsFinalRoundFinalOrderResultSummary;
import cs.rcherz.application.server.data.competition.results.ResultsShootUpResultSummary;

import static cs.java.lang.CSLang.stringf;
import static cs.java.lang.CSLang.stringify;

public class ResultsShootupFinalOrderRowView extends CSView<View> {

    public CSRowAdapter<ResultsFinalRoundFinalOrderResultSummary> FinalOrder = new CSRowAdapter<ResultsFinalRoundFinalOrderResultSummary>(this) {

        @Override
        protected void onLoadRowData(ResultsFinalRoundFinalOrderResultSummary data, int index) {
            // Position comes from the data's own index, shifted to one-based, so index 0 shows as
            // 1. Because it is stored with the data, it survives filtering unchanged.
            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_position)
                    .text(stringify(data.index() + 1));

            // Joins first and last name with a slash between them.
            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_name)
                    .text(stringf("%s / %s", data.firstName(), data.lastName()));

            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_endmaxhits)
                    .text(data.endMaxHits());

            // Shows sum over max; for example, sum 280 and max 300 give "280 / 300".
            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_summax)
                    .text(stringf("%s / %s", data.sum(), data.max()));

        }
    };

    public CSRowAdapter<ResultsShootUpResultSummary> ShootupSummaries = new CSRowAdapter<ResultsShootUpResultSummary>(this) {
        @Override
        protected void onLoadRowData(ResultsShootUpResultSummary data, int index) {
            // Unlike FinalOrder, the position here is the row's place in the list shown, so it
            // follows the filtered order. The third row shown reads 3.
            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_position)
                    .text(stringify(index + 1));

            // This row shows a single userName value rather than separate first and last names.
            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_name)
                    .text(data.userName());

            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_endmaxhits)
                    .text(data.endMaxHits());

            ResultsShootupFinalOrderRowView.this.view(R.id.results_finalorder_row_summax)
                    .text(stringf("%s / %s", data.sum(), data.max()));

        }
    };


    public ResultsShootupFinalOrderRowView(CSListController parent) {
        super(parent, layout(R.layout.results_finalorder_row));
    }
}
