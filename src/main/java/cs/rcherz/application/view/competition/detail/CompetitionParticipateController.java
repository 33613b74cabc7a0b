/*
 * Signs the user up for a competition. The choices come from the participation options for the
 * user's gender: a bow type, then an age category, then a format (shown as a division), then a
 * session, plus an optional bow and arrow. The choices form a chain in which changing one picker
 * reloads the next picker at row 0 and stores that picker's first item, so updateAgeCategory,
 * updateDivision and updateSessions run in sequence. The participate menu sends the current
 * selections to the server. It then reloads the competition, copies it into the shared object,
 * leaves this screen and reloads the competition screen.
 */
package cs.rcherz.application.view.competition.detail;

import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.android.view.CSReloadable;
import cs.android.viewbase.CSInViewController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.participation.AgeCategoryForParticipation;
import cs.rcherz.application.server.data.participation.BowTypeForParticipation;
import cs.rcherz.application.server.data.participation.DivisionsForParticipation;
import cs.rcherz.application.server.data.participation.FormatForParticipation;
import cs.rcherz.application.server.data.participation.GenderForParticipation;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.common.SimpleRowsTextViewController;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.no;
import static cs.java.lang.CSLang.toNames;

public class CompetitionParticipateController extends RcherzController {

    /**
     * Read from already completed responses in the constructor, and they feed the optional bow and
     * arrow pickers.
     */
    private final Names _arrows;
    private final Names _bows;
    /**
     * Reloaded after a successful participation so the screen shows the new state.
     */
    private final CSReloadable _competitionScreen;
    private final Competition _competition;
    private final DivisionsForParticipation _participation;
    /**
     * These are the current selections at each level of the chain, and each lower level is looked
     * up inside the one above it.
     */
    private GenderForParticipation _gender;
    private BowTypeForParticipation _bowType;
    private AgeCategoryForParticipation _ageCategory;
    private FormatForParticipation _format;
    private SimpleRowsTextViewController _divisionController;
    /**
     * updateSessions tests this with no(), and the session row is hidden when that test holds.
     */
    private Name _session;
    private SimpleRowsTextViewController _sessionController;
    private SimpleRowsTextViewController _ageCategoryController;
    /**
     * _bow and _arrow are assigned only when their list has items, because otherwise their pickers
     * are never built and the value stays unset.
     */
    private Name _bow;
    private Name _arrow;

    CompetitionParticipateController(CSInViewController parent, CSReloadable competitionScreen, Competition competition, DivisionsForParticipation participation, CSResponse<Names> arrows, CSResponse<Names> bows) {
        super(parent, layout(R.layout.competition_participate));
        _competitionScreen = competitionScreen;
        _competition = competition;
        _participation = participation;
        _arrows = arrows.data();
        _bows = bows.data();
        menu(R.id.menu_competition_participate).onClick(new CSRun() {
            @Override
            public void run() {
                onParticipateClick();
            }
        });
    }

    /**
     * Chains two requests on one multi-response. The first is participate, using every current
     * selection. Only after it succeeds is the competition reloaded by id, appended as the last
     * step with addLast.
     */
    private void onParticipateClick() {
        final CSMultiResponse r = new CSMultiResponse();
        response(r).add(AppModel.model().server().results().participate(_competition, _bowType, _ageCategory, _gender, _format, _bow, _arrow, _session)).onSuccess(new CSRun() {
            @Override
            public void run() {
                r.addLast(AppModel.model().server().competition().loadCompetition(_competition.id())).onSuccess(new CSRunWith<Competition>() {
                    @Override
                    public void run(Competition loaded) {
                        // The existing competition object is updated in place; the competition
                        // screen rebuilds its pages with the new participation, as after unparticipate.
                        _competition.load(loaded);
                        goBack();
                        _competitionScreen.reload();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the age category picker from _bowType and selects row 0, so that _ageCategory
     * matches what the picker shows. It then carries the change on down to divisions. It needs
     * _bowType to be set first.
     */
    private void updateAgeCategory() {
        CSList<String> ageCategories = list();
        for (AgeCategoryForParticipation ageCategory : _bowType.ageCategories()) ageCategories.add(ageCategory.name());
        _ageCategoryController.load(ageCategories, 0);
        _ageCategory = _bowType.ageCategories().at(0);

        updateDivision();
    }

    /**
     * Works like updateAgeCategory one level lower: it lists the formats of _ageCategory, selects
     * row 0 and then refreshes sessions.
     */
    private void updateDivision() {
        CSList<String> divisions = list();
        for (FormatForParticipation division : _ageCategory.formats()) divisions.add(division.name());
        _divisionController.load(divisions, 0);
        _format = _ageCategory.formats().at(0);

        updateSessions();
    }

    private void updateSessions() {
        CSList<String> sessions = list();
        for (Name session : _format.sessions()) sessions.add(session.name());
        _sessionController.load(sessions, 0);
        // Assigns and tests in one step: _session takes the format's first session, and the
        // session row is hidden when no() holds for it.
        final boolean noSession = no(_session = _format.sessions().at(0));
        hide(noSession, R.id.competition_participate_sessions);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view(R.id.competition_participate_title).text(_competition.name());

        // The options are chosen by the logged-in user's gender id, so only the bow types for that
        // gender are offered.
        _gender = _participation.genderFor(AppModel.model().server().user().genderId());
        CSList<String> bowTypes = list();
        for (BowTypeForParticipation bowType : _gender.values()) bowTypes.add(bowType.name());
        // The bow category picker is not kept in a field. It is built once with all bow types at
        // row 0, and its callback restarts the chain from the age category.
        new SimpleRowsTextViewController(this, R.id.competition_participate_value_bow_category, bowTypes, 0, view(R.id.competition_participate_text_bow_category).text(), new CSRunWith<Integer>() {
            @Override
            public void run(Integer index) {
                _bowType = _gender.values().at(index);
                updateAgeCategory();
            }
        });
        // Matches the row 0 the bow picker shows, and it must be set before the updateAgeCategory
        // call at the end of onCreate.
        _bowType = _gender.values().at(0);

        // These three pickers start empty and are filled only by the update methods. They must
        // therefore all exist before updateAgeCategory runs.
        _ageCategoryController = new SimpleRowsTextViewController(this, R.id.competition_participate_value_age_category, view(R.id.competition_participate_text_age_category).text(), new CSRunWith<Integer>() {
            @Override
            public void run(Integer index) {
                _ageCategory = _bowType.ageCategories().at(index);
                updateDivision();
            }
        });

        _divisionController = new SimpleRowsTextViewController(this, R.id.competition_participate_value_division, view(R.id.competition_participate_text_division).text(), new CSRunWith<Integer>() {
            @Override
            public void run(Integer index) {
                _format = _ageCategory.formats().at(index);
                updateSessions();
            }
        });

        _sessionController = new SimpleRowsTextViewController(this, R.id.competition_participate_value_sessions, view(R.id.competition_participate_text_sessions).text(), new CSRunWith<Integer>() {
            @Override
            public void run(Integer index) {
                _session = _format.sessions().at(index);
            }
        });

        // Fills the age category, division and session pickers in that order, each at row 0.
        updateAgeCategory();

        // _bow and _arrow start at the row 0 their pickers show. Each picker row is hidden when
        // its list is empty.
        if (_bows.values().hasItems()) {
            new SimpleRowsTextViewController(this, R.id.competition_participate_value_bow, view(R.id.competition_participate_text_bow).text(), new CSRunWith<Integer>() {
                @Override
                public void run(Integer index) {
                    _bow = _bows.values().at(index);
                }
            }).load(toNames(_bows), 0);
            _bow = _bows.values().at(0);
        } else {
            hide(R.id.competition_participate_bow);
        }
        if (_arrows.values().hasItems()) {
            new SimpleRowsTextViewController(this, R.id.competition_participate_value_arrow, view(R.id.competition_participate_text_arrow).text(), new CSRunWith<Integer>() {
                @Override
                public void run(Integer index) {
                    _arrow = _arrows.values().at(index);
                }
            }).load(toNames(_arrows), 0);
            _arrow = _arrows.values().at(0);
        } else {
            hide(R.id.competition_participate_arrow);
        }
        // The whole bow and arrow section is hidden only when both lists are empty. If only one is
        // empty, just its own row was hidden above.
        hide(_bows.values().isEmpty() && _arrows.values().isEmpty(), R.id.competition_participate_bow_and_arrow);
    }
}
