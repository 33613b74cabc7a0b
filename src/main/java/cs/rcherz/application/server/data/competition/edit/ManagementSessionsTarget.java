/*
 * One target in session management, with its number and the users assigned to it. users() builds
 * the list from the users key once and then returns the cached list.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ManagementSessionsTarget extends ServerData {

    public String targetNumber() {
        return getString("targetNumber");
    }

    private CSList<ManagementSessionsUser> _users;

    public CSList<ManagementSessionsUser> users() {
        if (is(_users)) return _users;
        return _users = createList(ManagementSessionsUser.class, "users");
    }

}
