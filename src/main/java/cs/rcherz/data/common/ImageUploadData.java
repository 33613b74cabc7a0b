package cs.rcherz.data.common;

import cs.rcherz.data.main.ServerData;

/**
 * The server's answer to an image upload: the uploaded photo's id.
 */
public class ImageUploadData extends ServerData
{
    public String getPhotoUUID()
    {
        return getString("photoUUID");
    }
}
