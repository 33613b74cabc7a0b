/*
 * Each accessor returns one string field of the photo's JSON by its key, so the server's key names
 * appear only here; date stays as the server's text, unparsed.
 */
package cs.rcherz.data.competition;

import cs.android.json.CSJSONData;

/**
 * A photo of a competition's gallery.
 */
public class CompetitionGalleryImage extends CSJSONData
{
    public String userId()
    {
        return getString("userId");
    }

    public String userName()
    {
        return getString("userName");
    }

    public String photoUUID()
    {
        return getString("photoUUID");
    }

    public String thumbnailUrl()
    {
        return getString("thumbnailUrl");
    }

    public String url()
    {
        return getString("url");
    }

    public String date()
    {
        return getString("date");
    }
}
