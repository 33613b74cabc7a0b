/*
 * Exposes the server's participation response for one competition. Almost every accessor reads
 * from the nested "participationInfo" object and fetches it again through participation() on each
 * call, while sessions come from the top-level "categories" array. The session list, location and
 * club are built on first request and kept in fields, so later calls return the same objects;
 * location and club are loaded from the "locationInfo" and "club" objects inside
 * participationInfo.
 */
package cs.rcherz.application.server.data.competition.participation;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class Participation extends ServerData
{
    private ParticipationClub                _club;
    private ParticipationLocation            _location;
    private CSList<ParticipationSession>     _sessions;

    /**
     * Shared source for the flag and string accessors below; none of those accessors cache what it
     * returns.
     */
    public CSJSONData participation()
    {
        return getData("participationInfo");
    }

    /**
     * The three flags read booleans from participationInfo, not from the top level of the
     * response.
     */
    public boolean isUserParticipated()
    {
        return participation().getBool("isUserParticipated");
    }

    public boolean isParticipationAllowed()
    {
        return participation().getBool("participationAllowed");
    }

    public boolean isUnParticipationAllowed()
    {
        return participation().getBool("unParticipationAllowed");
    }

    public String resultId()
    {
        return participation().getString("resultId");
    }

    /**
     * Unlike the other members, reads the top-level "categories" array rather than
     * participationInfo; each element becomes a ParticipationSession.
     */
    public CSList<ParticipationSession> sessions()
    {
        if (no(_sessions))
            return _sessions = createList(ParticipationSession.class, "categories");

        return _sessions;
    }

    public String position()
    {
        return participation().getString("position");
    }

    public String finalResult()
    {
        return  participation().getString("finalResult");
    }

    public String firstName()
    {
        return participation().getString("firstName");
    }

    public String lastName()
    {
        return participation().getString("lastName");
    }

    public String photoUrl()
    {
        return participation().getString("photoUrl");
    }

    public String max()
    {
        return participation().getString("max");
    }

    public String targetNumber()
    {
        return participation().getString("targetNumber");
    }

    public String hits()
    {
        return participation().getString("hits");
    }

    public String userId()
    {
        return participation().getString("userId");
    }

    public String profileUrl()
    {
        return participation().getString("profileUrl");
    }

    public String clubId()
    {
        return participation().getString("clubId");
    }

    public String disciplineId()
    {
        return participation().getString("disciplineId");
    }

    public String disciplineName()
    {
        return participation().getString("disciplineName");
    }

    public String scoringLock()
    {
        return participation().getString("scoringLock");
    }

    public String formatId()
    {
        return participation().getString("formatId");
    }

    public String formatName()
    {
        return participation().getString("formatName");
    }

    public String bowTypeId()
    {
        return participation().getString("bowTypeId");
    }

    public String ageCategoryId()
    {
        return participation().getString("ageCategoryId");
    }

    public String genderId()
    {
        return participation().getString("genderId");
    }

    public String organisationId()
    {
        return participation().getString("organisationId");
    }

    /**
     * Loaded from participationInfo's "locationInfo" object into a new ParticipationLocation on
     * the first call; the field then holds it for every later call.
     */
    public ParticipationLocation location()
    {
        if (no(_location))
            return _location = participation().load(new ParticipationLocation(), "locationInfo");

        return _location;
    }

    /**
     * Same lazy loading as location(), but from participationInfo's "club" object.
     */
    public ParticipationClub club()
    {
        if (no(_club))
            return _club = participation().load(new ParticipationClub(), "club");

        return _club;
    }
}
