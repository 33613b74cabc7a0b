/*
 * Read-only view of one competition entry in search results, where each accessor maps to a fixed
 * JSON key. Several keys use underscore names while others use camel case, and each key must match
 * the response exactly.
 */
package cs.rcherz.application.server.data.participation;

import cs.rcherz.data.main.ServerData;

public class CompetitionForFind extends ServerData {
    public String name() { return (getString("name")); }
    public String formatName() { return  (getString("format_name")); }
    public String startDate() { return  getString("start_date"); }
    public String shootingPlace() { return (getString("shooting_palce")); }
    /**
     * Returns the boxed Boolean from getBoolean, not a primitive.
     */
    public Boolean isParticipated() { return  (getBoolean("isParticipated")); }
    public String iconUrl() { return  getString("iconUrl"); }
    public String id() { return (getString("id")); }
}
