/*
 * Entry point to the participation division tree, whose genders sit under
 * "divisionsHierarchy"."genders". Each gender leads to bow types, then age categories, then
 * formats, then sessions. isValid() should be checked before genderFor() is used.
 */
package cs.rcherz.application.server.data.participation;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONType;
import cs.rcherz.data.main.ServerData;

public class DivisionsForParticipation extends ServerData {

    private static final String DIVISIONS_HIERARCHY = "divisionsHierarchy";
    private static final String GENDERS = "genders";

    private CSJSONData genderData() {
        return getData(DIVISIONS_HIERARCHY).getData(GENDERS);
    }

    /**
     * Builds and loads a new GenderForParticipation on every call, with no caching. Callers that
     * want one shared instance must keep it themselves.
     */
    public GenderForParticipation genderFor(String genderId) {
        return load(new GenderForParticipation(genderId), genderData(), genderId);
    }

    /**
     * Returns true only when "genders" is an object with at least one key. A missing object or an
     * empty object both count as invalid.
     */
    public boolean isValid() {
        CSJSONType genders = getObject(DIVISIONS_HIERARCHY).get(GENDERS);
        return genders.asObject()!=null && genders.asObject().getSize()>0;
    }
}
