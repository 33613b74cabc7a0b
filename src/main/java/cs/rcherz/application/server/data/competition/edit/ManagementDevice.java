/*
 * Describes a device used in competition management: its installation id, its target number, and a
 * nested state object with battery information. It also holds a list of commands with their
 * statuses and the users loaded onto it with a level. Both lists are built from their keys on
 * first access, and later calls return the same list objects.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ManagementDevice extends ServerData {

    public String installationId() {
        return getString("installationId");
    }

    public String targetNumber() {
        return getString("targetNumber");
    }

    public CSJSONData state() {
        return getData("state");
    }

    /**
     * Both battery getters go through state(), so they read the snake_case keys battery_status and
     * last_battery_report of the nested object.
     */
    public String batteryStatus() {
        return state().getString("battery_status");
    }

    public String batteryStatusDate() {
        return state().getString("last_battery_report");
    }

    private CSList<ManagementDeviceCommand> _commands;

    public CSList<ManagementDeviceCommand> commands() {
        if (no(_commands))
            return _commands = createList(ManagementDeviceCommand.class, "commands");
        return _commands;
    }

    public String loadedUsersLevel() {
        return getString("loadedUsersLevel");
    }

    private CSList<ManagementDeviceLoadedUser> _users;

    public CSList<ManagementDeviceLoadedUser> loadedUsers() {
        if (no(_users))
            return _users = createList(ManagementDeviceLoadedUser.class, "loadedUsers");
        return _users;
    }

}
