/*
 * A user entry shown on a target in session management, giving id, name, club, target, level and
 * image, all read as plain strings from same-named keys.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.rcherz.data.main.ServerData;

public class ManagementSessionsUser extends ServerData {

    public String id() {
        return getString("id");
    }

    public String name() {
        return getString("name");
    }

    public String club() {
        return getString("club");
    }

    public String target() {
        return getString("target");
    }

    public String level() {
        return getString("level");
    }

    public String image() {
        return getString("image");
    }

}
