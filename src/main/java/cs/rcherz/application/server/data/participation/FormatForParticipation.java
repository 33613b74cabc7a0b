/*
 * Holds one competition format and its list of named sessions, and is the leaf step above sessions
 * in the participation tree. It extends CSJSONData directly rather than ServerData. Sessions are
 * created from the "sessions" entry on first request and cached.
 */
package cs.rcherz.application.server.data.participation;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.java.lang.CSValues;
import cs.rcherz.data.common.Name;

import static cs.java.lang.CSLang.no;

public class FormatForParticipation extends CSJSONData implements CSName, CSID, CSValues<Name> {

    private CSList<Name> _sessions;
    private String _id;

    public FormatForParticipation(String id) { _id = id; }

    @Override
    public String name() { return (getString("name")); }

    /**
     * createList maps the "sessions" entry to Name objects once. Later calls, including values(),
     * return that same cached list.
     */
    public CSList<Name> sessions() {
        if(no(_sessions))
            _sessions = createList(Name.class, "sessions");
        return _sessions;
    }

    /**
     * Read from the format data, separate from the id passed to the constructor.
     */
    public String divisionId() { return (getString("divisionId")); }
    @Override public String id() { return _id; }
    @Override public CSList<Name> values() { return sessions(); }

}
