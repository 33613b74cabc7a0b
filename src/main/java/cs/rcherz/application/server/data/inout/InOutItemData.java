/*
 * Unwraps a server response that holds one in-or-out item. The InOutItem is built from the
 * "inOrOutItem" object on first access and then cached.
 */
package cs.rcherz.application.server.data.inout;

import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.no;

public class InOutItemData extends ServerData {

    private InOutItem item;

    public InOutItem item() {
        if (no(item)) item = load(new InOutItem(), getObject("inOrOutItem"));
        return item;
    }
}
