/*
 * Row view in the awards grid that shows one award's date, cup image and competition name from
 * award_item.
 */
package cs.rcherz.application.view.awards;

import android.view.View;

import cs.android.view.list.CSIRowView;
import cs.android.view.list.CSListController;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.awards.Award;

import static cs.rcherz.application.model.AppModel.model;

public class AwardItemView extends CSView<View> implements CSIRowView<Award> {

    private Award row;

    public AwardItemView(CSListController parent) { super(parent, layout(R.layout.award_item)); }

    @Override public Award row() { return row; }

    /**
     * Stores the row so that row() can later give click handlers the award's competition id. The
     * date goes through the server's formatDate before display.
     */
    @Override
    public void row(Award row) {
        this.row = row;
        view(R.id.award_competition_date).text(model().server().formatDate(row.date()));
        view(R.id.award_cup_image).image(row.awardImage());
        view(R.id.award_competition_name).text(row.competitionName());
    }

}
