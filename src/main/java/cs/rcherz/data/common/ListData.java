/*
 * Generic server list wrapper. The rows under one JSON key are parsed into instances of the row
 * class on the first call to values() and cached in _list, which subclasses may also set directly.
 * The static helpers sort that cached list in place.
 */
package cs.rcherz.data.common;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.java.lang.CSValues;
import cs.rcherz.data.main.ServerData;

import java.util.Collections;

import static cs.java.lang.CSLang.*;

public class ListData<T extends CSJSONData>
        extends ServerData
        implements CSValues<T> {

    /**
     * Null until the first read; once set, the JSON is not parsed again.
     */
    protected CSList<T> _list;
    private Class<T> _rowClass;
    private final String _key;

    public ListData(String key, Class<T> rowClass) {
        _key = key;
        _rowClass = rowClass;
    }

    // SORT

    public static void sortById(ListData<? extends CSID> data) {
        // Ids are compared as strings, so "10" sorts before "9".
        Collections.sort(data.values(), (t, t1) -> t.id().compareTo(t1.id()));
    }

    public static void sortByName(ListData<? extends CSName> data) {
        Collections.sort(data.values(), (t, t1) -> t.name().compareTo(t1.name()));
    }

    // VALUES

    public int indexOf(T t) {
        return values().index(t);
    }

    @Override
    public CSList<T> values() {
        if (no(_list)) {
            return _list = createList(_rowClass, _key);
        }
        return _list;
    }

    public T at(int i) {
        return values().at(i);
    }

    public int count() {
        return values().count();
    }
}
