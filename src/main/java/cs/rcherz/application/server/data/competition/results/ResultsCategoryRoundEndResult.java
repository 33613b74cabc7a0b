/*
 * One end of a round result: the end sum and its points, both returned as raw strings.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.rcherz.data.main.ServerData;

public class ResultsCategoryRoundEndResult extends ServerData
{
    public String endSum()
    {
        return getString("endSum");
    }

    public String points()
    {
        return getString("points");
    }
}
