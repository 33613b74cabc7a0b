/*
 * One entry of the participation's "categories" array, returned by Participation.sessions().
 * Dates, practice and competition times, and the archer and target counts all come back as raw
 * strings, so callers parse numbers or times themselves.
 */
package cs.rcherz.application.server.data.competition.participation;

import cs.rcherz.data.main.ServerData;

public class ParticipationSession extends ServerData
{
    public String id()
    {
        return getString("id");
    }

    public String name()
    {
        return getString("name");
    }

    public String date()
    {
        return getString("date");
    }

    public String practiceTimeStart()
    {
        return getString("practiceTimeStart");
    }

    public String practiceTimeEnd()
    {
        return getString("practiceTimeEnd");
    }

    public String competitionTimeStart()
    {
        return getString("competitionTimeStart");
    }

    public String competitionTimeEnd()
    {
        return getString("competitionTimeEnd");
    }

    public String numOfArchers()
    {
        return getString("numOfArchers");
    }

    public String numOfTargets()
    {
        return getString("numOfTargets");
    }
}
