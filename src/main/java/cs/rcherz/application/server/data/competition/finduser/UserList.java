/*
 * Reads users grouped by club from a server payload, building the "clubs" sections once and
 * counting users across all of them.
 */
package cs.rcherz.application.server.data.competition.finduser;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class UserList extends ServerData
{
    private CSList<UserListClubSection> _list;

    public CSList<UserListClubSection> values()
    {
        if (no(_list))
            return _list = createList(UserListClubSection.class, "clubs");

        return _list;
    }

    /**
     * Sums the user counts of every section, e.g. sections holding 3 and 2 users give 5; no
     * sections give 0.
     */
    public int lastUserIdx()
    {
        int count = 0;
        for (final UserListClubSection section : values())
        {
            count += section.users().count();
        }

        return count;
    }
}
