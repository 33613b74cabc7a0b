/*
 * Parses who posted a status and, when present, whom it targets. The values are taken during
 * onLoad into plain fields, so the getters only reflect the most recent load.
 */
package cs.rcherz.application.server.data.wall;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONObject;

public class StatusHeaderData extends CSJSONData {

    private String authorId;
    private String authorName;
    private String toId;
    private String toName;
    private String toType;

    public String getAuthorId() { return authorId; }
    public String getAuthorName() { return authorName; }

    public String getToId() { return toId; }
    public String getToName() { return toName; }
    public String getToType() { return toType; }

    /**
     * With a "from" object, the author comes from "from" and the target from "to". Without one,
     * the author keys are read from the top-level object and the target fields remain unset.
     */
    @Override
    protected void onLoad(CSJSONObject json) {
        if(json.contains("from")) {
            loadAuthor(json.getObject("from"));
            CSJSONObject to = json.getObject("to");
            loadToType(to);
            // The target's id and name keys are built from the detected type. For a "to" key
            // "clubId", toType is "club", so "clubId" and "clubName" are read.
            toId = to.getString(toType+"Id");
            toName = to.getString(toType+"Name");
        }
        else
            loadAuthor(json);
    }

    void loadAuthor(CSJSONObject json) {
        authorId = json.getString("autorId");
        authorName = json.getString("autorName");
    }

    /**
     * Each key ending in "Id" overwrites toType with the text before the first "Id". If several
     * keys match, the last one in iteration order wins. If none match, toType keeps its earlier
     * value.
     */
    void loadToType(CSJSONObject object) {
        for(String key:object) {
            if(key.endsWith("Id"))
                toType = key.split("Id")[0];
        }
    }

}
