/*
 * Gets an image from the gallery or the camera for a parent that implements
 * RcherzGetImageListener. show first requests camera permission; then it prepares a cache file and
 * a new MediaStore entry and asks the user to choose Album, Camera or Cancel. The picked or
 * captured image is copied into the cache file and resized, and the file is handed to the parent
 * through getImageControllerOnReady. The file name is the prefix plus ".jpg", so calls with the
 * same prefix overwrite the same file.
 */
package cs.rcherz.view.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cs.android.image.CSBitmap;
import cs.android.view.CSAlertController;
import cs.android.viewbase.CSView;
import cs.rcherz.model.main.RcherzModel;
import cs.rcherz.view.main.RcherzController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static cs.java.lang.CSLang.copy;
import static cs.java.lang.CSLang.exception;
import static cs.java.lang.CSLang.list;

public class RcherzGetImageController extends RcherzController {
    private final RcherzGetImageListener uploadListener;
    private final String tempImageName;
    private File imagePath;
    private Uri photoURI;
    private String title;

    /**
     * The intersection bound makes the parent both the controller's parent and the listener that
     * receives the image.
     */
    public <T extends RcherzController & RcherzGetImageListener> RcherzGetImageController(T parent, String tempImageNamePrefix) {
        super(parent);
        uploadListener = parent;
        tempImageName = tempImageNamePrefix;
    }

    /**
     * Same as the other constructor, but also sets the title shown in the choice dialog, which the
     * other constructor leaves null.
     */
    public <T extends RcherzController & RcherzGetImageListener> RcherzGetImageController(T parent, String tempImageNamePrefix, String title) {
        super(parent);
        uploadListener = parent;
        tempImageName = tempImageNamePrefix;
        this.title = title;
    }

    public File getImagePath() {
        return imagePath;
    }

    private void createTempFile(String tempImageFileNamePrefix) {
        // The cache file is only named here; it is created when an image arrives.
        imagePath = new File(RcherzModel.model().cacheDir(), tempImageFileNamePrefix + ".jpg");

        // An empty MediaStore image entry whose URI the camera is told to write into.
        photoURI = activity().getContentResolver().insert
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
    }

    @Override
    public CSView<View> show() {
        // showImpl is passed as the callback of the permission request, and the controller is
        // returned at once.
        requestPermissions(list(Manifest.permission.CAMERA), this::showImpl);
        return this;
    }

    private void showImpl() {
        createTempFile(tempImageName);
        new CSAlertController(context())
                .buttons("Album", "Cancel", "Camera", (button, dialog) -> {
                    if("Album".equals(button)) {
                        onSelectPhoto();
                    } else if("Camera".equals(button)) {
                        onTakePhoto();
                    }
                    // Only the camera writes into the entry; otherwise it is removed.
                    if(!"Camera".equals(button)) activity().getContentResolver().delete(photoURI, null, null);
                }).text(title, null)
                .show();
    }

    private void onSelectImage(InputStream imageStream) {
        showProgress();
        try {
            // Any earlier file is deleted and recreated so that the copy starts from an empty
            // file. Failures are rethrown through exception(e) before hideProgress is reached.
            imagePath.delete();
            imagePath.createNewFile();
            copy(imageStream, new FileOutputStream(imagePath));
        } catch (Exception e) {
            throw exception(e);
        }
        // The saved file is resized in place with the bounds 1024 and 768 before the listener gets
        // it.
        CSBitmap.resizeImage(imagePath.getAbsolutePath(), 1024, 768);
        hideProgress();
        uploadListener.getImageControllerOnReady(imagePath);
    }

    private void onSelectPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Each request adds a one-time result handler that cancels its own registration after the
        // first result, whether or not it succeeded.
        onActivityResult.add((registration, result) -> {
            if(result.resultCode == Activity.RESULT_OK) {
                onSelectImage(openInputStream(result.data.getData()));
            }
            registration.cancel();
        });
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);
    }

    private void onTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to photoURI, which is read back on success.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        onActivityResult.add((registration, result) -> {
            if(result.resultCode == Activity.RESULT_OK) {
                onSelectImage(openInputStream(photoURI));
            }
            registration.cancel();
        });
        startActivityForResult(intent, 0);
    }

    public interface RcherzGetImageListener {
        void getImageControllerOnReady(File imagePath);
    }
}
