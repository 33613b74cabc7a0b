/*
 * Represents one gender node of the participation tree and exposes its bow types as values(). Bow
 * types are built from the "bowTypes" object keyed by bow type id and cached after the first call.
 * Unlike age categories, they keep the data's key order unsorted.
 */
package cs.rcherz.application.server.data.participation;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.java.lang.CSID;
import cs.java.lang.CSValues;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.no;

public class GenderForParticipation extends ServerData implements CSID, CSValues<BowTypeForParticipation> {

    private CSList<BowTypeForParticipation> _bowTypes;
    private String _genderId;

    public GenderForParticipation(String genderId) { _genderId=genderId; }

    @Override public String id() { return _genderId; }
    /**
     * Each key under "bowTypes" becomes a BowTypeForParticipation loaded from that entry. The list
     * is filled only when the cache is empty.
     */
    @Override public CSList<BowTypeForParticipation> values() {
        if(no(_bowTypes)) {
            _bowTypes = list();
            CSJSONData bowTypesData = getData("bowTypes");
            for (String id : bowTypesData)
                _bowTypes.add(load(new BowTypeForParticipation(id), bowTypesData, id));
        }
        return _bowTypes;
    }

    public String name() { return (getString("name")); }

}
