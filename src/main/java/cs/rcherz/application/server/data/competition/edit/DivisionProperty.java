/*
 * A single selectable option of a division, such as a gender, bow type, age category or session,
 * holding a name, an id and an enabled flag. It can be built empty, loaded from a JSON object, or
 * created from the three values. The CSSetValue methods map onto the enabled flag, and toString
 * yields the name for display.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.android.json.CSJSONObject;
import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.java.lang.CSSetValue;
import cs.rcherz.data.main.ServerData;

public class DivisionProperty extends ServerData implements CSName, CSID, CSSetValue<Boolean> {

    public DivisionProperty() {
    }

    public DivisionProperty(CSJSONObject json) {
        load(json);
    }

    public DivisionProperty(String name, String id, boolean enabled) {
        name(name);
        id(id);
        enabled(enabled);
    }

    @Override
    public String id() {
        return getString("id");
    }

    public void id(String value) {
        put("id", value);
    }

    @Override
    public String name() {
        return getString("name");
    }

    public void name(String value) {
        put("name", value);
    }

    public boolean enabled() {
        return getBoolean("enabled");
    }

    public void enabled(boolean value) {
        put("enabled", value);
    }

    @Override
    public void setValue(Boolean value) {
        // value is unboxed into the primitive parameter of enabled, so it must not be null.
        enabled(value);
    }

    @Override
    public Boolean getValue() {
        return enabled();
    }

    @Override
    public String  toString() {
        return name();
    }
}
