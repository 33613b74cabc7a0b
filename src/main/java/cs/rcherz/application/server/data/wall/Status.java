/*
 * Wall status backed by JSON, with lazily created comments, optional photo UUIDs and a locally
 * attached image file. The image file and explicitly set photo UUIDs live only in fields and are
 * never written into the JSON. isMe asks the app model's server whether the author id is the
 * current user's.
 */
package cs.rcherz.application.server.data.wall;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;

import java.io.File;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.no;
import static cs.rcherz.application.model.AppModel.model;

public class Status extends CSJSONData {

    private CSList<Comment> _comments;
    private File _imagePath;
    private String[] _photoUUIDs;

    /**
     * Goes through comments() so the cached list is created from the JSON first. Added comments
     * then stay in that list.
     */
    public void addComment(Comment comment) { comments().add(comment); }

    public String getAuthorId() { return getString("autorId"); }
    public void setAuthorId(String authorId) { put("autorId", authorId); }

    public String getAuthorName() { return getString("autorName"); }

    public CSList<Comment> comments() {
        if(no(_comments))
            _comments = createList(Comment.class, "comments");
        return _comments;
    }

    public String getContent() { return getString("content"); }
    public void setContent(String content) { put("content", content); }

    public File getImagePath() { return _imagePath; }

    public String getPhotoUUID() { return getString("photoUUID"); }
    /**
     * Only sets the field; the "photoUUID" string in the JSON is left unchanged.
     */
    public void setPhotoUUID(String[] photoUUIDs) { _photoUUIDs = photoUUIDs; }
    /**
     * An array set through setPhotoUUID takes priority. Otherwise the "photoUUID" string is split
     * on commas, so "a,b" gives ["a","b"], and null is returned when neither is present.
     */
    public String[] getPhotoUUIDs() {
        if(is(_photoUUIDs))
            return _photoUUIDs;
        else if(is(getPhotoUUID()))
            return getPhotoUUID().split(",");
        else
            return null;
    }

    public String getTime() { return getString("time"); }

    public boolean isMe() { return model().server().isMe(getAuthorId()); }

    /**
     * Local file only; no JSON key is written.
     */
    public void setImage(File image) { _imagePath = image; }

    public void setTimeUUID(String timeUUID) { put("timeUUID", timeUUID); }

    public String timeUUID() { return getString("timeUUID"); }
}
