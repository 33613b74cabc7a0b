/*
 * Gives a competition gallery's id and its photo list, which is parsed from the photos key on
 * first access and cached afterwards.
 */
package cs.rcherz.data.competition;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class CompetitionGalleryImages extends ServerData{
    private CSList<CompetitionGalleryImage> _images;

    public String galleryId() {
        return getString("galleryUUID");
    }

    public CSList<CompetitionGalleryImage> images() {
        if(no(_images)) return _images = createList(CompetitionGalleryImage.class, "photos");
        return _images;
    }
}
