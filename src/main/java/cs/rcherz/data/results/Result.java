/*
 * Holds one scoring result as a JSON-backed record and derives totals from its day, distance, end
 * and arrow tree. Each setter for a user-editable field writes the value and then calls
 * unsaved(true), which stores an "offline" flag and fires the onOfflineChanged callback only when
 * the flag really flips. calculateSum and calculateHits walk the nested lists. position(p)
 * compares the new rank with the stored one before overwriting it. The saved counter and the last
 * position change live only in fields, not in the JSON.
 */
package cs.rcherz.data.results;

import cs.android.CSLocale;
import cs.android.json.CSJSONData;
import cs.java.callback.CSRun;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class Result extends ServerData {

    /**
     * Built lazily from the "days" array on the first days() call and reused after that.
     */
    private CSList<ResultDay> days;
    private String _resultId;
    private CSRun _onOfflineChanged;
    /**
     * A plain counter that only incrementSavedCount and resetSavedCount change; it is never
     * written to the JSON.
     */
    private int _savedCount = 0;
    private PositionChange _positionChange;

    public enum PositionChange {
        Increase,
        Decrease,
        Same
    }

    public Result(String resultId) {
        _resultId = resultId;
    }

    public void resetSavedCount() {
        _savedCount = 0;
    }

    public void unsaved(boolean unsaved) {
        // The early return keeps the callback from firing when the flag is already in the
        // requested state.
        if (isUnsaved() == unsaved) {
            return;
        }

        put("offline", unsaved);

        fire(_onOfflineChanged);
    }

    public boolean isUnsaved() {
        return set(getBoolean("offline"));
    }

    public String id() {
        return _resultId;
    }


    /**
     * First recomputes and stores every distance's sum from its ends. It then adds up all
     * distances except shoot-offs and stores the total as finalResult. For example, distances of
     * 300 and 290 plus a shoot-off of 10 give "590".
     */
    public String calculateSum() {

        int sum = 0;
        for (ResultDay day : days()) {
            for (ResultDistance d : day.distances()) {
                d.calculateSum();
                if (!d.isShootOff()) {
                    sum += d.sum();
                }
            }
        }

        // finalResult(String) marks the result unsaved only when the total differs from the stored
        // one.
        finalResult(sum + "");
        return sum+"";
    }

    public String arrow() {
        return getString("arrowsId");
    }

    public void arrow(String arrow) {
        put("arrowsId", arrow);
        unsaved(true);
    }

    public String bow() {
        return getString("bowId");
    }

    public void bow(String bow) {
        put("bowId", bow);
        unsaved(true);
    }

    public Integer clouds() {
        // Clouds, emotion and wind are stored as strings and parsed back to Integer on read.
        return asInt(getString("clouds"));
    }

    public void clouds(int clouds) {
        put("clouds", clouds + "");
        unsaved(true);
    }

    public String club() {
        return getString("archeryClubName");
    }

    public String competitionId() {
        CSJSONData competition = competition();
        return is(competition) ? competition.getString("id") : null;
    }

    public String competitionTargetIcon() {
        CSJSONData competition = competition();
        return is(competition) ? competition.getString("iconUrl") : null;
    }

    public boolean isPractice() {
        // A result with no competition object counts as practice, and name() then returns
        // "Practice".
        return no(competition());
    }

    public CSJSONData competition() {
        return getData("competition");
    }

    public String coupledResultId() {
        return getString("coupledResultId");
    }

    public CSList<ResultDay> days() {
        if (no(days)) {
            return days = createList(ResultDay.class, "days");
        }
        return days;
    }

    public String date() {
        return getString("date");
    }

    public Integer emotion() {
        return asInt(getString("emotion"));
    }

    public void emotion(int emotion) {
        put("emotion", emotion + "");
        unsaved(true);
    }

    public String finalResult() {
        return getString("finalResult");
    }

    public void finalResult(String finalResult) {
        if (equal(finalResult, finalResult())) {
            return;
        }
        put("finalResult", finalResult);
        unsaved(true);
    }

    public String formatName() {
        return getString("formatName");
    }

    /**
     * Counts only arrows whose value is set, across all days, distances and ends, and returns the
     * count as text.
     */
    public String calculateHits() {
        int hits = 0;
        for (ResultDay day : days()) {
            for (ResultDistance d : day.distances()) {
                for (ResultEnd e : d.ends()) {
                    for (ResultArrow a : e.arrows()) {
                        if (set(a.value())) {
                            hits++;
                        }
                    }
                }
            }
        }

        return hits + "";
    }

    /**
     * Prefers the result's own iconUrl, otherwise the competition's; a practice without one has none.
     */
    public String iconURL() {
        if (is(getString("iconUrl"))) {
            return getString("iconUrl");
        }
        return competitionTargetIcon();
    }

    public void incrementSavedCount() {
        _savedCount++;
    }

    public boolean isHeadToHead() {
        // A result counts as head-to-head whenever a final round name is present.
        return set(finalRoundName());
    }

    public String finalRoundName() {
        return getString("finalRoundName");
    }

    public Boolean isLocked() {
        return getBoolean("isLocked");
    }

    public String userId() {
        return getString("userId");
    }

    public boolean isSetSystemFormat() {
        // Only a score type id of "2" counts as the set system.
        return "2".equals(finalFormatScoreTypeId());
    }

    public String finalFormatScoreTypeId() {
        return getString("finalFormatScoreTypeId");
    }

    public Boolean isWinner() {
        return getBoolean("isWinner");
    }

    public String name() {
        return is(competition()) ? competition().getString("name") : "Practice";
    }

    public String note() {
        return getString("note");
    }

    public void note(String note) {
        put("note", note);
        unsaved(true);
    }

    public void onOfflineChanged(CSRun run) {
        _onOfflineChanged = run;
    }

    public int savedCount() {
        return _savedCount;
    }

    public String shareMessage() {
        return getString("socialShareMessageTemplate");
    }

    public String socialShareURL() {
        return getString("socialShareUrl");
    }

    public String targetName() {
        return getString("targetName");
    }

    /**
     * Returns 0 when no temperature is stored. Otherwise it converts from the stored units: "c" is
     * read as Celsius, and any other value, or none, is read as Fahrenheit. The cast drops any
     * fractional part.
     */
    public int temperatureInLocale() {
        if (no(temperature())) {
            return 0;
        }

        return (int)(isCelsiusUnits()
                ? CSLocale.fromCelsiusToLocale(temperature())
                : CSLocale.fromFahrenheitToLocale(temperature()));
    }

    public Integer temperature() {
        return getInteger("temperature");
    }

    final static String CELSIUS_UNITS = "c";
    final static String FAHRENHEIT_UNITS = "f";


    public String units() {
        return getString("units");
    }

    void temperature(int temperature) {
        put("temperature", temperature + "");
        unsaved(true);
    }

    void units(String units) {
        put("units", units);
        unsaved(true);
    }

    boolean isCelsiusUnits() {
        return CELSIUS_UNITS.equals(units());
    }

    /**
     * Stores the degree as given and records "c" or "f" to match the device locale, so the reading
     * can be converted back later.
     */
    public void temperatureInLocale(int degree) {
        temperature(degree);
        units(CSLocale.isMetric() ? CELSIUS_UNITS : FAHRENHEIT_UNITS);
    }

    public String userImageUrl() {
        return getString("userImageUrl");
    }

    public String userName() {
        return getString("userName");
    }

    public Integer wind() {
        return asInt(getString("wind"));
    }

    public void wind(int wind) {
        put("wind", wind + "");
        unsaved(true);
    }

    public void winner(boolean win) {
        put("isWinner", win);
    }

    public PositionChange positionChange() {
        return _positionChange;
    }

    /**
     * The comparison has to run before put replaces the stored position. A lower number counts as
     * an increase: going from "5" to "3" gives Increase. When either value is missing, the change
     * is cleared to null.
     */
    public void position(String p) {

        if (allIs(position(), p)) {
            if (asInt(p) < asInt(position())) {
                _positionChange = PositionChange.Increase;
            } else if (asInt(p) > asInt(position())) {
                _positionChange = PositionChange.Decrease;
            } else {
                _positionChange = PositionChange.Same;
            }
        }
        else
        {
            _positionChange = null;
        }

        put("position", p);
    }

    public String position() {
        return getString("position");
    }

    public Result() {

    }
}
