/*
 * Editable session of a competition, with a getter and a setter over a string key for each field.
 * Dates and times are stored as server-formatted strings. They are converted on every read and
 * write through the server object of the app-wide model, so that model must be available whenever
 * these accessors run. A new instance gets a temporary id built from the creation time.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.java.lang.CSID;
import cs.java.lang.CSName;
import cs.rcherz.data.main.ServerData;

import java.util.Date;

import static cs.rcherz.application.model.AppModel.model;

public class CompetitionSession extends ServerData implements CSName, CSID {

    public CompetitionSession() {
        // Example: created at epoch time 1000 ms, the id is "new1000". Two sessions created in the
        // same millisecond share an id, and Division matches session entries by id.
        id("new" + new Date().getTime());
    }

    @Override
    public String id() {
        return getString("id");
    }

    public void id(String value) {
        put("id", value);
    }

    @Override
    public String name() {
        return getString("name");
    }

    public void name(String value) {
        put("name", value);
    }

    /**
     * The date uses parseDate and toServerDate. The four practice and competition times below use
     * parseTime and toServerTime. Day and time-of-day therefore live under separate keys.
     */
    public Date date() {
        return model().server().parseDate(getString("date"));
    }

    public void date(Date date) {
        put("date", model().server().toServerDate(date));
    }

    public Date practiceStartTime() {
        return model().server().parseTime(getString("practiceStartTime"));
    }

    public void practiceStartTime(Date date) {
        put("practiceStartTime", model().server().toServerTime(date));
    }

    public Date practiceEndTime() {
        return model().server().parseTime(getString("practiceEndTime"));
    }

    public void practiceEndTime(Date date) {
        put("practiceEndTime", model().server().toServerTime(date));
    }

    public Date competitionStartTime() {
        return model().server().parseTime(getString("competitionStartTime"));
    }

    public void competitionStartTime(Date date) {
        put("competitionStartTime", model().server().toServerTime(date));
    }

    public Date competitionEndTime() {
        return model().server().parseTime(getString("competitionEndTime"));
    }

    public void competitionEndTime(Date date) {
        put("competitionEndTime", model().server().toServerTime(date));
    }

    /**
     * Both counts are kept as strings, so callers parse them themselves.
     */
    public String numberOfArchers() {
        return getString("numberOfArchers");
    }

    public void numberOfArchers(String number) {
        put("numberOfArchers", number);
    }

    public String numberOfTargets() {
        return getString("numberOfTargets");
    }

    public void numberOfTargets(String number) {
        put("numberOfTargets", number);
    }
}
