/*
 * Contract for each tab in the shoot-up pager: a pager page that can take freshly loaded shoot-up
 * results and elimination rounds, then redraw itself from the part it shows.
 */
package cs.rcherz.application.view.competition.results.ShootUp;

import cs.android.view.CSPagerPage;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.server.data.competition.results.ResultsShootUp;

public interface ResultsShootupPage extends CSPagerPage {
    void update(ResultsShootUp shootup, ResultsEliminationFinalRounds finalRounds);
}
