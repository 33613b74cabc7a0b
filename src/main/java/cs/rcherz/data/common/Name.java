/*
 * A JSON-backed id and name pair that can be built from values or left empty. toString returns the
 * name, so the pair prints as its display text.
 */
package cs.rcherz.data.common;

import cs.android.json.CSJSONData;
import cs.java.lang.CSID;
import cs.java.lang.CSName;

public class Name extends CSJSONData implements CSName, CSID {
    public Name(String id, String name) {
        put("id", id);
        put("name", name);
    }

    public Name() {
    }

    @Override
    public String id() {
        return getString("id");
    }

    @Override
    public String name() {
        return getString("name");
    }

    public String toString() {
        return name();
    }
}
