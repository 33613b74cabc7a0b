/*
 * Gallery page of a competition. It loads the competition's photos from the server into a list and
 * offers pull-to-refresh, tap to open a photo, long press to delete, and a menu action to add a
 * photo. _data holds the last loaded gallery, and both upload and removal need its galleryId, so
 * both depend on a successful load. An upload goes through RcherzGetImageController, which calls
 * getImageControllerOnReady with the file; after an upload the gallery is loaded again, while
 * after a removal the row is deleted from the list locally.
 */
package cs.rcherz.application.view.competition.detail;

import cs.android.view.CSAlertController;
import cs.android.view.CSPagerPage;
import cs.android.view.list.CSListController;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.data.competition.CompetitionGalleryImage;
import cs.rcherz.data.competition.CompetitionGalleryImages;
import cs.rcherz.view.common.RcherzGetImageController;
import cs.rcherz.view.main.RcherzController;

import java.io.File;

import static cs.java.lang.CSLang.doLater;
import static cs.java.lang.CSLang.is;

public class CompetitionGalleryController extends RcherzController implements RcherzGetImageController.RcherzGetImageListener, CSPagerPage {

    protected CompetitionGalleryImages _data;
    /**
     * Picks an image for upload and reports the chosen file back through
     * getImageControllerOnReady.
     */
    private RcherzGetImageController _imageController = new RcherzGetImageController(this, "competition", "Add photo to competition");
    private CSListController<CompetitionGalleryImage> _list;
    private Competition _competition;

    public CompetitionGalleryController(RcherzController parent, Competition competition) {
        super(parent, layout(R.layout.competition_galery));
        _competition = competition;
        (_list = new CSListController<>(this, R.id.competition_gallery_list,
                (viewType) -> new CompetitionGalleryImageView(_list))).onItemClick((position, view) -> {
                    // Tapping a row opens that photo in its own detail screen.
                    new CompetitionGalleryPhotoController(this, view.row()).show();
                }).onItemLongClick((position, view) -> {
                    // A long press leads to removal; showDeleteDialog decides whether to ask at
                    // all.
                    showDeleteDialog(view.row());
                })
        .emptyView(R.id.competition_gallery_empty)
        .text(R.string.competition_galery_empty);

        // The upload needs the gallery id of a loaded gallery.
        menu(R.id.menu_add_photo).onClick(() -> { if (is(_data)) _imageController.show(); });
        }

    @Override
    public String csPagerControllerTitle() {
        return "Gallery";
    }

    private void showDeleteDialog(CompetitionGalleryImage row) {
        // The dialog appears only when the server model reports the photo's user as the current
        // user, or the current user as admin; otherwise the long press does nothing.
        if (AppModel.model().server().isMeOrIamAdmin(row.userId()))
        new CSAlertController(this).show("", "Do you want to remove photo ?", R.string.dialog_ok, R.string.dialog_cancel, button_id -> {
            if (button_id == R.string.dialog_ok)
                removePhoto(row);
        });
    }

    private void removePhoto(CompetitionGalleryImage row) {
        // Uses the gallery id from the last loaded _data, and changes the list only after the
        // server reports success.
        response(AppModel.model().server().results().removeGalleryPhoto(_data.galleryId(), row.photoUUID()))
        .onSuccess(() -> {
            // Deletes the row locally and redraws the list, with no new load from the server.
            _list.data().delete(row);
            _list.reloadData();
            snackBar("Photo removed successfully");
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // A pull calls the same reload as the first load, which starts right after.
        getPull(R.id.competition_gallery_pull).setOnRefreshListener(this::reload);

        reload();
    }

    /**
     * The pull indicator is stopped when the response is done.
     */
    private void reload() {
        // Replaces _data and the rows together so galleryId matches the photos shown. The photos
        // come from the server, not the cache, so an upload or a pull shows the current ones.
        response(AppModel.model().server().competition().loadImages(_competition.id()).reload(true)).onSuccess((images) -> {
            _data = images;
            _list.reload(images.images());
        }).onDone(() -> getPull(R.id.competition_gallery_pull).setRefreshing(false));
    }


    @Override
    public void getImageControllerOnReady(File file) {
        // Uploads into the loaded gallery by its id, so _data must be set; the add-photo menu
        // action checks this before showing the picker.
        response(AppModel.model().server().uploadCompetitionPhoto(file, _data.galleryId(), _competition.id()))
        .onSuccess(() -> {
            // Schedules the reload with doLater(2, ...) rather than running it at once; reload
            // fetches from the server, so the new photo is then listed.
            doLater(2, this::reload);
            snackBar("Photo uploaded successfully");
            });
    }
}
