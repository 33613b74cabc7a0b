/*
 * Pages of the rounds pager, refreshed by receiving each newly loaded rounds data through update.
 */
package cs.rcherz.application.view.competition.results.Rounds;

import cs.android.view.CSPagerPage;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;

public interface ResultsRoundsPage extends CSPagerPage{
    void update(ResultsEliminationFinalRounds data);
}
