package cs.rcherz.model.request;

import cs.rcherz.data.common.ImageUploadData;

import java.io.File;

/**
 * Uploads one image into a feed, a gallery or an In or Out item, identified by its UUID. It sends
 * itself; parameters added to url() before the send goes out are included.
 */
public class ImageUploadRequest extends Request<ImageUploadData>
{
    public ImageUploadRequest(String feedUUID, File image)
    {
        super("mobile/gallery/uploadPhoto/", new ImageUploadData(), "feedUUID", feedUUID);
        post("photo", image);
    }
}
