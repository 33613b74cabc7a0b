/*
 * Information page of the competition pager. It fills one form container with sections for main
 * data, participation (only when a participation is present), contact and info links, in that
 * order. The constructor adds at most one menu action: leave when the user has entered and leaving
 * is allowed, otherwise join when joining is allowed. Leaving calls the server, loads the
 * competition into the shared object and asks the parent to reload. Joining loads divisions,
 * arrows and bows together and opens a form that receives the parent.
 */
package cs.rcherz.application.view.competition.detail;

import android.text.util.Linkify;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.android.view.CSPagerPage;
import cs.android.view.CSReloadable;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.competition.participation.Participation;
import cs.rcherz.application.server.data.competition.participation.ParticipationSession;
import cs.rcherz.application.server.data.participation.DivisionsForParticipation;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.form.FormFields;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.set;

/**
 * The parent must be both a controller and reloadable, because leaving a competition ends with
 * _parent.reload() and the join form is handed the parent too.
 */
public class CompetitionInfoController<Parent extends RcherzController & CSReloadable> extends RcherzController implements CSPagerPage {

    private Parent _parent;
    private Participation _participation;
    private Competition _competition;

    public CompetitionInfoController(Parent parent, Competition competition, Participation participation) {
        super(parent, layout(R.layout.competition_info));

        _parent = parent;
        _participation = participation;
        _competition = competition;
        // Without participation data, neither menu action is added.
        if (is(_participation)) {
            // Leaving takes priority; if the user has entered but leaving isn't allowed, the join
            // check still runs.
            if (_participation.isUserParticipated() && _participation.isUnParticipationAllowed())
                menu(R.id.menu_competition_unparticipate).onClick(this::unParticipate);
            else if (_participation.isParticipationAllowed())
                menu(R.id.menu_competition_participate).onClick(this::participate);
        }
    }

    @Override
    public String csPagerControllerTitle() {
        return "Information";
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        addMainSection();
        if (is(_participation))
            addParticipationSection();
        addContactSection();
        addInfoSection();
    }

    private void addMainSection() {
        FormFields fields = new FormFields(this, R.id.competition_info_form);

        fields.addLabel("Name", _competition.name());
        fields.addLabel("ID", _competition.id());
        fields.addImage("Logo", 70, _competition.logoUrl());

        // With a club in the participation, the club row opens the club screen; otherwise only the
        // competition's club name is shown as text.
        if (set(_participation) && set(_participation.club())) {
            fields.addButton("Club", _participation.club().name(), view -> new CompetitionInfoClubController(inView(), _participation.club()).show());
        } else {
            fields.addLabel("Club", _competition.clubName());
        }

        fields.addLabel("Organisation", _competition.organisationName());
        // The address row shows the full address and opens the address form with its map.
        fields.addButton("Address", _competition.location().fullAddress(), view -> {
            new CompetitionInfoAddressController(inView(), _competition).show();
        });

        // Every date on this page goes through the server model's formatDate.
        fields.addLabel("Start date", AppModel.model().server().formatDate(_competition.startDate()));
        fields.addLabel("Finish date", AppModel.model().server().formatDate(_competition.finishDate()));

        fields.addLabel("Shooting place", _competition.defaultShootingPlace());
        fields.addLabel("Reservations", AppModel.model().server().formatDate(_competition.reservations()));
        fields.addLabel("Final reservations", AppModel.model().server().formatDate(_competition.finalReservations()));
        fields.addLabel("Preliminary entry", AppModel.model().server().formatDate(_competition.preliminaryEntry()));
        fields.addLabel("Final entry", AppModel.model().server().formatDate(_competition.finalEntry()));
        fields.addLabel("Budget form", _competition.budgetForm());
        fields.addLabel("Transportation form", _competition.transportationForm());

        fields.finish();
    }

    private void addInfoSection() {
        FormFields fields = new FormFields(this, R.id.competition_info_form, "Info");

        fields.addURLButton("Website", _competition.webSite());
        fields.addHTMLLine("Accommodation", _competition.accommodationDescription());
        fields.addHTMLLine("Program", _competition.program());
        fields.addHTMLLine("Notes", _competition.notes());
        fields.addHTMLLine("Terms", _competition.terms());
        fields.addHTMLLine("Entry fees", _competition.entryFeesDescription());
        fields.addURLButton("Rcherz website", _competition.url());

        fields.finish();
    }

    private void addContactSection() {
        FormFields fields = new FormFields(this, R.id.competition_info_form, "Contact");

        fields.addLabel("Email", _competition.mail(), Linkify.EMAIL_ADDRESSES);
        fields.addLabel("Phone", _competition.phone(), Linkify.PHONE_NUMBERS);

        fields.finish();
    }

    /**
     * Builds the participation details, an optional location button, and then a separate section
     * with one button per session that opens that session's screen.
     */
    private void addParticipationSection() {
        FormFields fields = new FormFields(this, R.id.competition_info_form, "Participation")
            .addLabel("Format", _participation.formatName())
            .addLabel("Discipline", _participation.disciplineName())
            .addLabel("Target", _participation.targetNumber())
            .addLabel("Position", _participation.position())
            .addLabel("Hits", _participation.hits());

        if (set(_participation.location()))
            fields.addButton("Location", _participation.location().name(),
                    view -> new CompetitionParticipationLocationController(inView(), _participation.location()).show());

        fields.finish();

        fields = new FormFields(this, R.id.competition_info_form, "Participation Sessions");
        // Each button captures its own loop variable, so each one opens its own session.
        for (ParticipationSession session : _participation.sessions())
            fields.addButton(session.name(), view -> new CompetitionInfoSessionController(inView(), session).show());
        fields.finish();
    }

    private void unParticipate() {
        // Runs two steps on one multi response: first the server call to leave, then, on success,
        // a fresh load of the competition added with addLast.
        CSMultiResponse<?> response = new CSMultiResponse<>();
        response(response).add(AppModel.model().server().results().unParticipate(_competition.id())).onSuccess(() -> {
            response.addLast(AppModel.model().server().competition().loadCompetition(_competition.id())).onSuccess((data) -> {
                // Loads into the existing Competition object, which CompetitionController and its
                // pages share, so they all see the new state.
                _competition.load(data);
                // Asks Android to rebuild the options menu; the parent reload then rebuilds the
                // pages with new participation data.
                invalidateOptionsMenu();
                _parent.reload();
            });
        });
    }

    private void participate() {
        // The three loads run together; the success callback receives the divisions, and the
        // arrows and bows responses are passed on to the form unchanged.
        CSResponse<DivisionsForParticipation> participation = AppModel.model().server().results().loadDivisionsForParticipation(_competition.id());
        CSResponse arrows = AppModel.model().server().results().loadArrows();
        CSResponse bows = AppModel.model().server().results().loadBows();

        response(new CSConcurrentResponse<>(participation, arrows, bows)).onSuccess(
                (DivisionsForParticipation divisions) -> {
                    // Opens the form only when the divisions report themselves valid; otherwise it
                    // shows "Invalid data" and stays on this page.
                    if (divisions.isValid())
                        new CompetitionParticipateController(inView(), _parent, _competition, divisions, arrows, bows).show();
                    else
                        showMessage("Invalid data");
                });
    }

}
