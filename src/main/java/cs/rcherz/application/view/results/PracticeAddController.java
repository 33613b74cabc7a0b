/*
 * Form for adding a practice result. The user picks a date, organisation, discipline and format,
 * then continues to create the practice on the server. Organisation and discipline pickers come
 * from ResultFilterController, and their choices narrow the format list through filterFormats.
 * Continuing runs three steps in one multi-response: add the practice, reload the parent results
 * list, then open the new result's detail.
 */
package cs.rcherz.application.view.results;

import cs.android.rpc.CSMultiResponse;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.formats.Format;
import cs.rcherz.application.server.data.formats.Formats;
import cs.rcherz.application.view.common.ResultFilterController;
import cs.rcherz.application.view.results.detail.ResultController;
import cs.rcherz.data.common.Names;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.common.SimpleRowsTextViewController;

import java.util.Date;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.toNames;

public class PracticeAddController extends ResultFilterController {

    private UserResultsController _resultsController;
    private SimpleRowsTextViewController _formatsController;
    /**
     * Starts at the moment the form is created and is replaced by the date field's callback.
     */
    private Date _date;

    public PracticeAddController(
        UserResultsController parent,
        Request<Names> organisations,
        Request<Names> disciplines,
        Request<Formats> formats
    ) {
        super(
            parent, layout(R.layout.practice_add),
            organisations, disciplines, formats
        );
        _resultsController = parent;
        _date = new Date();
    }

    private void onContinueClick() {
        // All three steps share one CSMultiResponse registered through response().
        CSMultiResponse<?> response = response(new CSMultiResponse<>());
        response
            .add(
                AppModel.model().server().results()
                    .addPractice(_date, _discipline, _format)
            )
            .onSuccess(added -> response
                .add(_resultsController.load(true))
                .onSuccess(() -> response.addLast(ResultController
                    .openResult(_resultsController, added.resultId(), false)))
            );

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initDateField(R.id.result_add_practice_date, _date, date -> _date = date);
        addOrganisations(R.id.result_add_practice_association_value,
                "LastPracticeOrganisationIndex");
        addDisciplines(R.id.result_add_practice_discipline_value,
                "LastPracticeDisciplineIndex");
        // A picked row index is looked up in the current filtered list, so the rows must stay in
        // the same order as filteredFormats.
        _formatsController = new SimpleRowsTextViewController(this,
                R.id.result_add_format_value, "Formats",
                index -> setFormat(_formats.filteredFormats().at(index)));
        view(R.id.result_addPractice_button_continue).onClick(
                clickedView -> onContinueClick());
        // Runs only after _formatsController is assigned, because filterFormats loads rows into
        // it.
        filterFormats();
    }

    @Override
    protected void filterFormats() {
        _formats.prepareFilteredFormats(_organisation, _discipline);
        // The first filtered format is preselected and row 0 is marked, so the picker and _format
        // start out matching.
        setFormat(_formats.filteredFormats().at(0));
        _formatsController.load(toNames(_formats.filteredFormats()), 0);
    }

    @Override
    protected void setFormat(Format format) {
        super.setFormat(format);
        // The continue button is shown only while is(_format) holds, so onContinueClick cannot be
        // reached without a chosen format.
        view(R.id.result_addPractice_button_continue).visible(is(_format));
    }
}
