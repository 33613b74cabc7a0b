/*
 * Reads whether an ad banner should be shown, and its ad unit id from the nested banner object.
 */
package cs.rcherz.data.common;

import cs.android.json.CSJSONData;
import cs.rcherz.data.main.ServerData;

public class BannerInfo extends ServerData {
    public boolean showBanner() { return getBoolean("showBanner"); }
    public String adUnitID() { return banner().getString("adUnitID"); }
    public CSJSONData banner() { return getData("banner"); }
}
