/*
 * One competitor's row in a category result list, read from JSON. loadFrom copies the final
 * result, the computed hits and the unsaved state from a Result. The unsaved flag lives only in a
 * field and is never put into the JSON.
 */
package cs.rcherz.data.competition;

import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.results.Result;

import static cs.java.lang.CSLang.*;

public class CompetitionCategoryResult extends ServerData {
    private boolean _unsaved;

    public boolean unsaved() { return _unsaved; }

    public String finalResult() { return getString("finalResult"); }

    public String hits() {return getString("hits");}

    public String id() {return getString("id"); }

    public String photoUrl() { return getString("photoUrl");}

    private void setFinalResult(String value) { put("finalResult",value); }
    private void setHits(String value) { put("hits",value); }
    public void setUnsaved(boolean value) { _unsaved = value; }

    public String targetNumber() { return getString("targetNumber");}

    public String targetPosition() { return getString("targetPosition");}

    public CompetitionCategoryResult loadFrom(Result result) {
        setFinalResult(result.finalResult());
        setHits(result.calculateHits());
        setUnsaved(result.isUnsaved());
        // Returning this lets updateCategoryResult hand back the updated row.
        return this;
    }

    public String userId() {
        return getString("user_id");
    }

    public String position() {
        return getString("position");
    }

    public String userName() {
        return stringify(" ",getString("firstName"),getString("lastName"));
    }
    
    public String target() {
        // Number and position are joined with no separator, so target 12 at position B reads
        // "12B".
        return stringify("", targetNumber(), targetPosition());
    }
}
