/*
 * Describes a competition format and its days. The days are parsed fresh from the "days" array on
 * every call. The class answers whether the format covers a discipline and which day matches a
 * given result day. Formats relies on containsDiscipline and organisationId when it filters.
 */
package cs.rcherz.application.server.data.formats;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.rcherz.data.results.ResultDay;

import static cs.java.lang.CSLang.asInt;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.list;

public class Format extends CSJSONData
        implements CSID, CSName {

    public boolean containsDiscipline(String disciplineId) {
        // A format with no days counts as covering every discipline.
        if (days().count() == 0) return true;
        for (FormatDay day : days()) {
            // The Integer from disciplineId() is unboxed and compared by value with the parsed id.
            if (day.disciplineId() == asInt(disciplineId))
                return true;
        }
        return false;
    }

    public CSList<FormatDay> days() {
        CSList<FormatDay> items = list();
        for (CSJSONType detail : getArray("days"))
            items.add(load(new FormatDay(), detail.asObject()));
        return items;
    }

    public FormatDay formatFor(ResultDay resultDay) {
        for (FormatDay formatDay : days()) {
            // Day ids are ints while ResultDay ids are strings, so the int is turned into text
            // before comparing. For example, day id 7 matches result day "7".
            if (equal("" + formatDay.id(), resultDay.id()))
                return formatDay;
        }
        // Returns null when no day matches the result day.
        return null;
    }

    @Override
    public String id() {
        return getString("id");
    }

    @Override
    public String name() {
        return getString("name");
    }

    public Integer organisationId() {
        return getInteger("organisationId");
    }
}
