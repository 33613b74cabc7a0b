/*
 * A command for a management device, exposing its name and current status as plain strings.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.rcherz.data.main.ServerData;

public class ManagementDeviceCommand extends ServerData {

    public String name() {
        return getString("name");
    }

    public String status() {
        return getString("status");
    }
}
