/*
 * Wraps a JSON object from the server and exposes the common reply fields: success flag, message,
 * error text, errors object and field list. Constructors build it from a map, another data object
 * or a JSON object, or from a named child of a parent.
 */
package cs.rcherz.data.main;

import cs.android.json.CSJSON;
import cs.android.json.CSJSONData;
import cs.android.json.CSJSONObject;
import cs.java.collections.CSList;
import cs.java.collections.CSMap;

import static cs.java.lang.CSLang.*;

public class ServerData extends CSJSONData {
    public ServerData(CSMap root) {
        super(json(root));
    }

    public ServerData(CSJSONData data) {
        this(data.asJSONObject());
    }

    public ServerData(CSJSONData data, String property) {
        // Reuses the parent's child object when it exists; otherwise a new empty object is created
        // and put under the property first, so a later read of that property on the parent finds
        // it.
        CSJSONObject child = data.getObject(property);
        if (no(child)) {
            child = CSJSON.createJSONObject();
            data.put(property, child);
        }
        load(child);
    }

    public ServerData() {
    }

    public ServerData(CSJSONObject json) {
        super(json);
    }

    public boolean success() {
        return getBool(_data, "success");
    }

    public String message() {
        return getString(_data, "message");
    }

    public CSList<CSMap<String, CSList<CSMap<String, String>>>> fields() {
        return getList(_data, "fields");
    }

    public CSJSONObject errors() {
        return getObject(_data, "errors");
    }

    public String error() {
        return getString(_data, "error");
    }
}
