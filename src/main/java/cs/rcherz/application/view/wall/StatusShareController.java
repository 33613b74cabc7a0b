/*
 * Builds a new wall status from text entered in AddStatusTextController and an optional photo from
 * the image picker, then sends it and prepends it to the wall. The text is kept twice: as plain
 * text on the input button and as HTML in _html, which is what gets sent. After a successful send
 * the preview, picker and text are reset so the next status starts empty.
 */
package cs.rcherz.application.view.wall;

import android.view.View;
import android.widget.Button;

import cs.java.callback.CSRunWith;
import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.wall.AddedStatus;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.view.common.RcherzGetImageController;
import cs.rcherz.view.main.RcherzController;

import java.io.File;

public class StatusShareController extends RcherzController implements RcherzGetImageController.RcherzGetImageListener {

    public StatusShareController(WallController parent) {
        super(parent, R.id.statuses_share);
        this._parent = parent;
    }

    private WallController _parent;

    private File _capturedImage;
    private String _html = "";

    private RcherzGetImageController _imageController;

    public CharSequence getStatusText() {
        return getButton(R.id.status_button_input_text).getText();
    }

    public void setStatusText(String text, String html) {
        _html = html;
        view(R.id.status_button_input_text).text(text);
    }

    @Override
    public void getImageControllerOnReady(File imageFile) {
        _capturedImage = imageFile;

        final int width = view().width();
        view(R.id.status_input_image).image(imageFile, false, width).show(R.id.status_input_image);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        view(R.id.status_button_input_text).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputClick();
            }
        });
        view(R.id.statuses_button_photo).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusClick();
            }
        });
        view(R.id.statuses_button_share).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });

        // When the view is created again, a previously captured image is shown again; otherwise
        // the preview area is hidden.
        if (CSLang.is(_capturedImage)) {
            view(R.id.status_input_image).image(_capturedImage).show(R.id.status_input_image);
        } else {
            hide(R.id.status_input_image);
        }
    }

    private void onStatusClick() {
        // A new picker is created on each click, and its image path is what gets sent.
        _imageController = new RcherzGetImageController(this, "status");
        _imageController.show();
    }

    private void onInputClick() {
        new AddStatusTextController(this).show();
    }

    private void onShareClick() {

        final Status status = new Status();

        // The image path comes from the picker, not from _capturedImage, which only drives the
        // preview.
        if (CSLang.is(_imageController) && CSLang.is(_imageController.getImagePath())) {
            status.setImage(_imageController.getImagePath());
        }
        // With no text but a picked image, the content becomes a non-breaking space entity, so the
        // sent content is not empty.
        if (CSLang.empty(_html) && CSLang.is(_imageController) && CSLang.is(_imageController.getImagePath())) {
            status.setContent("&nbsp;");
        } else {
            status.setContent(_html);
        }

        status.setAuthorId(AppModel.model().server().user().id());

        this.response(AppModel.model().server().wall().sendStatus(status)).onSuccess(new CSRunWith<AddedStatus>() {
            @Override
            public void run(AddedStatus added) {
                _capturedImage = null;
                _imageController = null;
                // The photo and time ids returned by the server are copied onto the local status
                // before it is prepended to the wall.
                status.setPhotoUUID(added.photoUUID());
                status.setTimeUUID(added.timeUUID());
                _parent.prependData(status);

                StatusShareController.this.hide(R.id.status_input_image);
                Button button = getButton(R.id.status_button_input_text);
                _html = "";
                button.setText("");
            }
        });
    }
}
