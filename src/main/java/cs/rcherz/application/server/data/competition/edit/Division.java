/*
 * Editable division of a competition. It holds a format, a fee, and four lists of selectable
 * properties: genders, bow types, age categories and sessions. Each list is stored as a JSON array
 * and exposed as a list of DivisionProperty that is built once and cached in a field. setFormat
 * copies the format's allowed properties from FormatDivisionProperties. updateSessions rebuilds
 * the session list while keeping earlier enabled flags. asJSONObject sends each list as the ids of
 * its enabled entries only.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.android.json.CSJSON;
import cs.android.json.CSJSONArray;
import cs.android.json.CSJSONObject;
import cs.java.collections.CSList;
import cs.rcherz.application.server.data.formats.Format;
import cs.rcherz.data.main.ServerData;

import java.util.Date;
import java.util.List;

import static cs.java.lang.CSLang.*;

public class Division extends ServerData {

    public Division() {
        // Same temporary id scheme as CompetitionSession: "new" followed by the current time in
        // milliseconds.
        id("new" + new Date().getTime());
    }

    public String id() {
        return getString("id");
    }

    public void id(String value) {
        put("id", value);
    }

    public String formatName() {
        return getString("formatName");
    }

    public void formatName(String value) {
        put("formatName", value);
    }

    public String fee() {
        return getString("fee");
    }

    public void fee(String value) {
        put("fee", value);
    }

    public void setFormat(Format format, FormatDivisionProperties divisionProperties) {
        // Choosing the format that is already set returns early, so the property selections made
        // for it are kept.
        if (equal(formatId(), format.id()))
            return;

        formatId(format.id());
        formatName(format.name());
        // The format id must have an entry in divisionProperties. Otherwise properties is null and
        // the calls below throw.
        DivisionProperties properties = divisionProperties.getForFormatId(format.id());
        genders(properties.genders());
        bowTypes(properties.bowTypes());
        ageCategories(properties.ageCategories());
    }

    public String formatId() {
        return getString("formatId");
    }

    public void formatId(String value) {
        put("formatId", value);
    }

    public void genders(CSJSONArray value) {
        put("genders", value);
        // Clearing the cache makes the next genders() rebuild from the new array. The other three
        // array setters reset their caches the same way.
        _genders = null;
    }

    /**
     * Cached list built from the genders key. Null means it is rebuilt on the next read.
     */
    private CSList<DivisionProperty> _genders;

    public CSList<DivisionProperty> genders() {
        if (no(_genders))
            return _genders = createList(DivisionProperty.class, "genders");
        return _genders;
    }

    public void sessions(CSJSONArray value) {
        put("sessions", value);
        _sessions = null;
    }

    private CSList<DivisionProperty> _sessions;

    public CSList<DivisionProperty> sessions() {
        if (no(_sessions))
            return _sessions = createList(DivisionProperty.class, "sessions");
        return _sessions;
    }

    public void bowTypes(CSJSONArray value) {
        put("bowTypes", value);
        _bowTypes = null;
    }

    private CSList<DivisionProperty> _bowTypes;

    public CSList<DivisionProperty> bowTypes() {
        if (no(_bowTypes))
            return _bowTypes = createList(DivisionProperty.class, "bowTypes");
        return _bowTypes;
    }

    public void ageCategories(CSJSONArray value) {
        put("ageCategories", value);
        _ageCategories = null;
    }

    private CSList<DivisionProperty> _ageCategories;

    public CSList<DivisionProperty> ageCategories() {
        if (no(_ageCategories))
            return _ageCategories = createList(DivisionProperty.class, "ageCategories");
        return _ageCategories;
    }

    /**
     * Example: old sessions A enabled and B disabled, new list [A, C]. A keeps true, C starts
     * false because it has no earlier entry, and B is dropped.
     */
    public void updateSessions(List<CompetitionSession> newSessions) {
        CSJSONArray array = CSJSON.createArray();
        for (CompetitionSession session : newSessions)
            array.add(new DivisionProperty(session.name(), session.id(), isSessionEnabled(session)).asJSONObject());

        // When the division had no sessions before, the first new entry is wrapped in a
        // DivisionProperty and marked enabled before the array is stored.
        if (empty(sessions()) && array.getSize() > 0)
            new DivisionProperty(array.getObject(0)).enabled(true);

        // Storing the array also clears the cached session list, so sessions() reflects the new
        // entries afterwards.
        sessions(array);
    }

    private boolean isSessionEnabled(CompetitionSession session) {
        // This still sees the old list, because sessions(array) runs only after the loop in
        // updateSessions.
        DivisionProperty old = findProperty(sessions(), session.id());
        if (is(old))
            return old.enabled();
        return false;
    }

    /**
     * Linear search by id. It returns the first match, or null when none matches.
     */
    private DivisionProperty findProperty(List<DivisionProperty> sessions, String id) {
        for (DivisionProperty p : sessions)
            if (equal(p.id(), id))
                return p;
        return null;
    }

    @Override
    public CSJSONObject asJSONObject() {
        // Each list contributes only the ids of its enabled entries, and formatName is not part of
        // the output.
        return json(
                map("id", id(),
                        "formatId", formatId(),
                        "sessions", dataFromProperties(sessions()),
                        "genders", dataFromProperties(genders()),
                        "bowTypes", dataFromProperties(bowTypes()),
                        "ageCategories", dataFromProperties(ageCategories()),
                        "fee", fee()));
    }

    private CSList<String> dataFromProperties(List<DivisionProperty> properties) {
        CSList<String> ids = list();
        for (DivisionProperty property : properties) {
            if (property.enabled())
                ids.add(property.id());
        }
        return ids;
    }

    /**
     * Returns true at the first enabled session, and false for an empty list.
     */
    public boolean hasEnabledSessions() {
        for (DivisionProperty session : sessions()) {
            if (session.enabled())
                return true;
        }
        return false;
    }
}
