/*
 * Per-format settings listing the genders, bow types and age categories a division may offer.
 * Division.setFormat stores these raw JSON arrays directly, and the format name is read from the
 * name key.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.android.json.CSJSONArray;
import cs.rcherz.data.main.ServerData;

public class DivisionProperties extends ServerData {

    public String formatId() {
        return getString("formatId");
    }

    public String formatName() {
        return getString("name");
    }

    public CSJSONArray genders() {
        return getArray("genders");
    }

    public CSJSONArray bowTypes() {
        return getArray("bowTypes");
    }

    public CSJSONArray ageCategories() {
        return getArray("ageCategories");
    }
}
