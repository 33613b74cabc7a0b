/*
 * Detail screen for one gallery photo, opened from the gallery list. It loads the full image URL
 * rather than the thumbnail and shows the uploader's name and the formatted date.
 */
package cs.rcherz.application.view.competition.detail;

import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.data.competition.CompetitionGalleryImage;
import cs.rcherz.view.main.RcherzController;

public class CompetitionGalleryPhotoController extends RcherzController {

    private CompetitionGalleryImage _data;

    public CompetitionGalleryPhotoController(RcherzController parent, CompetitionGalleryImage data) {
        // Opens in the parent's inView() container, like the other detail screens opened from the
        // pager pages.
        super(parent.inView(), layout(R.layout.competition_galery_detail));
        _data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The fields are filled in onCreate, after the layout exists.
        view(R.id.competition_gallery_detail_image).image(_data.url());
        view(R.id.competition_gallery_detail_name).text(_data.userName());
        view(R.id.competition_gallery_detail_date).text(AppModel.model().server().formatDate(_data.date()));
    }
}
