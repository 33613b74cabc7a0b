/*
 * Describes one bow type in the participation hierarchy and holds its age categories, each built
 * from the "ageCategories" object under this bow type. The category list is built lazily, sorted
 * once and cached, so values() and ageCategories() return the same sorted list on every call.
 */
package cs.rcherz.application.server.data.participation;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.java.lang.CSValues;
import cs.rcherz.data.main.ServerData;

import java.util.Collections;
import java.util.Comparator;

import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.no;

public class BowTypeForParticipation extends ServerData implements CSID, CSName, CSValues<AgeCategoryForParticipation> {

    private CSList<AgeCategoryForParticipation> _ageCategories;
    private String _id;

    public BowTypeForParticipation(String id) { _id = id; }

    /**
     * Every key under "ageCategories" becomes an AgeCategoryForParticipation loaded from that
     * entry. The key is also used as the category id.
     */
    public CSList<AgeCategoryForParticipation> ageCategories() {
        if (no(_ageCategories)) {
            _ageCategories = list();
            CSJSONData categoriesData = getData("ageCategories");
            for (String id : categoriesData) {
                _ageCategories.add(load(new AgeCategoryForParticipation(id), categoriesData, id));
            }
            // Sorts by each category's "order" value compared as text, character by character, so
            // an order of "10" comes before "2". Zero-padded or single-digit values keep numeric
            // order.
            Collections.sort(_ageCategories, new Comparator<AgeCategoryForParticipation>() {
                @Override public int compare(AgeCategoryForParticipation first, AgeCategoryForParticipation second) {
                    return first.order().compareTo(second.order());
                }
            });
        }
        return _ageCategories;
    }

    @Override public String id() { return _id; }
    @Override public String name() { return (getString("name")); }
    /**
     * Read from this bow type's own JSON, not derived from its id.
     */
    public String defaultBowTypeId() { return (getString("defaultBowTypeId")); }

    @Override public CSList<AgeCategoryForParticipation> values() { return ageCategories(); }

}
