/*
 * Single wall comment backed by JSON, whose author fields use the keys "autorId" and "autorName".
 * The comment can be created empty and filled through setters, or loaded from a JSON object.
 */
package cs.rcherz.application.server.data.wall;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONObject;

import static cs.java.lang.CSLang.set;

public class Comment extends CSJSONData {

    public Comment() {   }
    public Comment(CSJSONObject json) { load(json); }

    public String getAuthorId() { return getString("autorId"); }
    public void setAuthorId(String authorId) { put("autorId", authorId); }

    public String getAuthorName() { return getString("autorName"); }
    public void setAuthorName(String authorName) { put("autorName", authorName); }


    public String getContent() { return (getString("content")); }
    public void setContent(String content) { put("content", content); }


    public String getTime() { return getString("time"); }

    /**
     * Uses "timeUUID" when it is set and falls back to "commentUUID" otherwise. This lets comments
     * carrying either key be identified through the same method.
     */
    public String id() {
        if(set(getString("timeUUID")))
            return getString("timeUUID");
        return getString("commentUUID");
    }
}
