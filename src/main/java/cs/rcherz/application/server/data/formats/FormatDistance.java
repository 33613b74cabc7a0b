/*
 * Reads one distance of a format day: arrows per end, number of ends, id, name, type name and its
 * scoring rings.
 */
package cs.rcherz.application.server.data.formats;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.rcherz.data.common.FormatRing;

import static cs.java.lang.CSLang.list;

/*
 * A distance is a specific format for shooting at a distance.
 *
 */
public class FormatDistance extends CSJSONData {

    public int arrowsPerEnd() { return getInteger("arrowsPerEnd"); }
    public int ends() { return getInteger("ends"); }
    public int id() { return getInteger("id"); }
    public String name() { return getString("name"); }
    public String typeName() { return getString("typeName"); }

    public CSList<FormatRing> rings() {
        // Unlike FormatDay.distances, the rings are not cached. Each call parses the "rings" array
        // into new FormatRing objects, so two calls return two separate lists.
        CSList<FormatRing> rings = list();
        for (CSJSONType json : getArray("rings"))
            rings.add(load(new FormatRing(), json.asObject()));
        return rings;
    }
}
