/*
 * One club section of the user list: the club id and name plus its users, which are built from the
 * "users" array on first request and then kept in the field.
 */
package cs.rcherz.application.server.data.competition.finduser;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class UserListClubSection extends ServerData
{
    private CSList<UserListUser> _users;

    public String clubId()
    {
        return getString("clubId");
    }

    /**
     * Returns a fixed placeholder text when no club id is set, whatever the "clubName" field
     * holds.
     */
    public String clubName()
    {
        if (set(clubId()))
            return getString("clubName");

        return "club not setup";
    }

    public CSList<UserListUser> users()
    {
        if (no(_users))
            return _users = createList(UserListUser.class, "users");


        return _users;
    }
}
