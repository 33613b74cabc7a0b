/*
 * Shows one participation session as a read-only form. The constructor keeps the session, and
 * onCreate fills the form's content area with one labelled row per session field. The date and the
 * four times are formatted through the server model, and finish() is called once the last row is
 * added.
 */
package cs.rcherz.application.view.competition.detail;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.participation.ParticipationSession;
import cs.rcherz.view.form.FormFields;
import cs.rcherz.view.main.RcherzController;

public class CompetitionInfoSessionController extends RcherzController {
    /**
     * Set in the constructor and read only by onCreate to fill the labels.
     */
    private ParticipationSession _session;

    public CompetitionInfoSessionController(CSInViewController parent, ParticipationSession session) {
        super(parent, layout(R.layout.form));
        _session = session;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view(R.id.form_title).text("Session");

        FormFields formFields = new FormFields(this, R.id.form_content);
        formFields.addLabel("Name", _session.name());
        // The date and the competition and practice times go through the server's formatters,
        // while the name and the archer and target counts are passed as the session returns them.
        formFields.addLabel("Date", AppModel.model().server().formatDate(_session.date()));
        formFields.addLabel("Competition time start", AppModel.model().server().formatTime(_session.competitionTimeStart()));
        formFields.addLabel("Competition time end", AppModel.model().server().formatTime(_session.competitionTimeEnd()));
        formFields.addLabel("Practice time start", AppModel.model().server().formatTime(_session.practiceTimeStart()));
        formFields.addLabel("Practice time end", AppModel.model().server().formatTime(_session.practiceTimeEnd()));
        formFields.addLabel("Number of archers", _session.numOfArchers());
        formFields.addLabel("Number of targets", _session.numOfTargets());
        formFields.finish();
    }

}
