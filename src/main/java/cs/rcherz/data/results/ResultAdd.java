package cs.rcherz.data.results;

import cs.rcherz.data.main.ServerData;

/**
 * The server's answer to adding a practice result: the new result's id.
 */
public class ResultAdd extends ServerData
{
    public String resultId()
    {
        return getString("resultId");
    }
}
