/*
 * Wraps a response whose fields sit in a nested archer object. Every accessor except archer()
 * fetches that nested data again through archer() and then reads one key from it. Registration
 * choices such as club, place, bow type, age category, format, session and target are exposed as
 * string ids. The payment and lock states are flags.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.android.json.CSJSONData;
import cs.rcherz.data.main.ServerData;

public class Archer extends ServerData {

    public CSJSONData archer() {
        return getData("archer");
    }

    public String name() {
        return archer().getString("name");
    }

    public String email() {
        return archer().getString("email");
    }

    public String birthDate() {
        return archer().getString("birthDate");
    }

    public String countryCode() {
        return archer().getString("countryCode");
    }

    public String genderId() {
        return archer().getString("genderId");
    }

    public String clubId() {
        return archer().getString("clubId");
    }

    public String placeId() {
        return archer().getString("placeId");
    }

    public String bowTypeId() {
        return archer().getString("bowTypeId");
    }

    public String ageCategoryId() {
        return archer().getString("ageCategoryId");
    }

    public String formatId() {
        return archer().getString("formatId");
    }

    public String sessionId() {
        return archer().getString("sessionId");
    }

    public String team() {
        return archer().getString("team");
    }

    public String targetNumber() {
        return archer().getString("targetNumber");
    }

    /**
     * paid() reads through getBool and returns a primitive, while locked() below uses getBoolean
     * and returns a boxed Boolean, so the two flags are read by different helpers.
     */
    public boolean paid() {
        return archer().getBool("paid");
    }

    public String userId() {
        return archer().getString("userId");
    }

    public String competitionId() {
        return archer().getString("competitionId");
    }

    public String qrCodeURL() {
        return archer().getString("qrCodeURL");
    }

    public Boolean locked() {
        return archer().getBoolean("locked");
    }
}
