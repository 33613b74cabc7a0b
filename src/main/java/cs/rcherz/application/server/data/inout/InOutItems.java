/*
 * Holds a server list of in-or-out items, which are parsed from the "items" array into InOutItem
 * objects once and then cached.
 */
package cs.rcherz.application.server.data.inout;

import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.no;

public class InOutItems extends ServerData {

    private CSList<InOutItem> items;

    public CSList<InOutItem> items() {
        if(no(items)) {
            items = list();
            // CSLang.iterate wraps the array for the loop, and each element is loaded into a new
            // InOutItem as an object.
            for (CSJSONType item : CSLang.iterate(getArray("items")))
                items.add(load(new InOutItem(), item.asObject()));
        }
        return items;
    }
}
