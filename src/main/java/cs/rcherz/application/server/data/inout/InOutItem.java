/*
 * Wraps one in-or-out feed item: date, ids, poster name, vote state and counts, and up to two
 * photo URLs. Photo URLs come first from a "photoUrls" array of objects that carry a "full" entry.
 * When that array or entry is missing, a photo UUID is turned into a URL by the app model's server
 * instead. UUIDs given through setPhotoUUIDs take precedence over those in the data.
 */
package cs.rcherz.application.server.data.inout;

import cs.android.json.CSJSONArray;
import cs.android.json.CSJSONData;
import cs.android.json.CSJSONObject;
import cs.java.collections.CSList;
import cs.rcherz.application.model.AppModel;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.no;

public class InOutItem extends CSJSONData {

    private CSList<String> photoUUIDs;

    public String date() {
        return getString("date");
    }

    public String feedUUID() {
        return getString("status_feed_id");
    }

    public String id() {
        return getString("id");
    }

    public String image1ThumbURL() {
        // The first choice is the "full" URL of the first photoUrls object; if that is absent, the
        // method falls through to the UUID list.
        if (is(photoUrls())) {
            CSJSONObject item = photoUrls().getObject(0);
            if (is(item)) return item.getString("full");
        }
        // With no first UUID the result is null; otherwise the server's getPhoto maps the UUID to
        // a URL.
        if (no(photoUUIDs().at(0))) return null;
        else return AppModel.model().server().getPhoto(photoUUIDs().at(0));
    }

    public String image1URL() {
        // Reads the same "full" entry of the first photo object as image1ThumbURL, with the same
        // fallback to the UUID list.
        if (is(photoUrls())) {
            CSJSONObject item = photoUrls().getObject(0);
            if (is(item)) return item.getString("full");
        }
        if (no(photoUUIDs().at(0))) return null;
        else return AppModel.model().server().getPhoto(photoUUIDs().at(0));
    }

    public String image2URL() {
        if (is(photoUrls())) {
            // Uses the same two-step lookup as image1URL, but with the second entry, at index 1.
            CSJSONObject item = photoUrls().getObject(1);
            if (is(item)) return item.getString("full");
        }
        if (no(photoUUIDs().at(1))) return null;
        else return AppModel.model().server().getPhoto(photoUUIDs().at(1));
    }

    public Boolean myVote() {
        return getBoolean("vote");
    }

    public String personName() {
        return getString("user_name");
    }

    public CSJSONArray photoUrls() {
        return getArray("photoUrls");
    }

    /**
     * Package-private. A list set through setPhotoUUIDs wins; otherwise the "photoUUIDs" strings
     * are read from the data on each call.
     */
    CSList<String> photoUUIDs() {
        if (is(photoUUIDs)) return photoUUIDs;
        else return getStrings("photoUUIDs");
    }

    public void setPhotoUUIDs(CSList<String> photoUUIDs) {
        this.photoUUIDs = photoUUIDs;
    }

    public boolean voted() {
        // Counts as voted whenever the Boolean vote value is present by CSLang.is, whether it is
        // true or false.
        return is(myVote());
    }

    public int votedInCount() {
        return getInteger("in_votes");
    }

    public int votedOutCount() {
        return getInteger("out_votes");
    }
}
