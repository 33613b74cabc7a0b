/*
 * Reads the URLs returned after a profile photo upload.
 */
package cs.rcherz.data.main;

import cs.android.json.CSJSONData;

public class UploadProfileImageData extends ServerData {
    public String large() {
        // Picks the "full" entry from the nested photoUrls object.
        return photoUrls().getString("full");
    }

    public CSJSONData photoUrls() {
        return getData("photoUrls");
    }
}
