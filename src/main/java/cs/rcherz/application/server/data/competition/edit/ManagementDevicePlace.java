/*
 * A named place grouping management devices. The devices list is built from the devices key on
 * first access, and the same list is returned afterwards.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.java.collections.CSList;
import cs.java.lang.CSName;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ManagementDevicePlace extends ServerData implements CSName {

    public String id() {
        return getString("id");
    }

    @Override
    public String name() {
        return getString("name");
    }

    private CSList<ManagementDevice> _devices;

    public CSList<ManagementDevice> devices() {
        if (no(_devices))
            return _devices = createList(ManagementDevice.class, "devices");
        return _devices;
    }
}
