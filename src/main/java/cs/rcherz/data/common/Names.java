/*
 * A list of Name rows, either parsed from a JSON key or built from the names passed in, with
 * helpers that join the row ids into one comma-separated string.
 */
package cs.rcherz.data.common;

import cs.java.collections.CSList;
import cs.java.lang.CSTextInterface;

import static cs.java.lang.CSLang.*;

public class Names
        extends ListData<Name> {
    public Names(String key) {
        super(key, Name.class);
    }

    public <T extends Name> Names(String key, Class<T> rowClass) {
        super(key, (Class<Name>) rowClass);
    }

    public Names(Name... names) {
        this((String) null);
        // Setting _list here means values() returns these names and never parses JSON.
        _list = list(names);
    }

    // IDS

    public static <T extends Name> String createIdsCommaSeparated(CSList<T> data) {
        if (empty(data))
            return "";
        CSTextInterface t = string();
        for(Name n : data)
            t.add(n.id(),",");
        // Drops the trailing comma: ids 3 and 5 build "3,5," and end as "3,5".
        t.deleteLast(1);
        return t.toString();
    }

    public String createIdsCommaSeparated() {
        // Reads values(), so rows not yet parsed from JSON are parsed first.
        return createIdsCommaSeparated(values());
    }
}
