/*
 * Describes one age category inside a participation hierarchy loaded from server JSON, and holds
 * the competition formats offered in that category. The formats list is built once on first
 * request and then reused, so later changes to the underlying data are not reflected in it.
 * values() hands the same list to generic CSValues consumers.
 */
package cs.rcherz.application.server.data.participation;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.java.lang.CSValues;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.no;

public class AgeCategoryForParticipation extends ServerData implements CSName, CSID, CSValues<FormatForParticipation> {

    private CSList<FormatForParticipation> _formats;
    private String _id;

    public AgeCategoryForParticipation(String id) { _id = id; }

    public String id() { return _id; }
    public String order() { return (getString("order")); }
    public String name() { return (getString("name")); }

    /**
     * Each key of the "formats" object becomes a FormatForParticipation that uses the key as its
     * id and is passed to load with the formats data. The list keeps the data's key order and is
     * cached after the first call.
     */
    public CSList<FormatForParticipation> formats() {
        if(no(_formats)) {
            _formats = list();
            CSJSONData formatData = getData("formats");
            for (String id : formatData)
                _formats.add(load(new FormatForParticipation(id), formatData, id));
        }
        return _formats;
    }

    @Override public CSList<FormatForParticipation> values() { return formats(); }

    /**
     * Numeric age bounds read straight from the category data.
     */
    public int maxAge() { return getInteger("maxAge"); }
    public int minAge() { return getInteger("minAge"); }

}
