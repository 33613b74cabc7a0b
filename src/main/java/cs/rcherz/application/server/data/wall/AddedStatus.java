package cs.rcherz.application.server.data.wall;

import cs.android.json.CSJSONArray;
import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.no;

/**
 * Reads the server's reply after a status is posted. The reply's "status" object carries the new
 * status's time UUID and any photo UUIDs.
 */
public class AddedStatus extends ServerData {
    /**
     * Returns null when "photoUUIDs" is absent. Otherwise each array element is converted with
     * asString into an array of exactly the same length, so an empty array gives an empty result
     * rather than null.
     */
    public String[] photoUUID() {
        CSJSONArray array = getData("status").getArray("photoUUIDs");
        if(no(array))
            return null;

        CSList<String> photoUUIDs = CSLang.list();
        for(CSJSONType photoUUID:array)
            photoUUIDs.add(photoUUID.asString());
        return photoUUIDs.toArray(new String[array.getSize()]);
    }

    public String timeUUID() { return getData("status").getString("timeUUID"); }
}
