/*
 * A list row for one gallery photo that shows the uploader's name, the thumbnail loaded from its
 * URL, and the date formatted by the server model.
 */
package cs.rcherz.application.view.competition.detail;

import cs.android.view.list.CSListController;
import cs.android.view.list.CSRowView;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.data.competition.CompetitionGalleryImage;

public class CompetitionGalleryImageView extends CSRowView<CompetitionGalleryImage> {

    public CompetitionGalleryImageView(CSListController listController) {
        super(listController, layout(R.layout.competition_galery_item));
    }

    @Override
    public void onLoad(CompetitionGalleryImage data) {
        view(R.id.competition_gallery_item_name).text(data.userName());
        view(R.id.competition_gallery_item_image).image(data.thumbnailUrl());
        // The date text comes from the server model's formatDate, the same as on the photo detail
        // screen.
        view(R.id.competition_gallery_item_date).text(AppModel.model().server().formatDate(data.date()));
    }

}
