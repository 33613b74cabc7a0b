package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.objects;
import static stubserver.StubServer.ok;

/**
 * Part of the server replacement: results (practice and competition) built from their format, the
 * arrows posted into them and the totals those arrows give.
 */
class Results
{
    // The addition fields saved with a result and shown back by showDetailed.
    static final String[] ADDITIONS = {"note", "clouds", "wind", "temperature", "units", "emotion", "bowId", "arrowsId"};

    private final StubServer s;

    Results(StubServer server)
    {
        s = server;
    }

    Object handle(StubServer.Call c) throws Exception
    {
        JSONObject r = s.results.get(c.p(c.path.endsWith("showDetailed") ? "id" : "resultId"));
        switch (c.path) {
            case "mobile/results/list": return list(c);
            case "mobile/results/add": {
                JSONObject format = s.ref("formats", c.p("formatId"));
                if (format == null || !c.p("date").matches("\\d{4}-\\d\\d-\\d\\d"))
                    return fail(format == null ? "Unknown format" : "Date is not valid");
                return ok().put("resultId", create(c.userId(), format, c.p("disciplineId"), c.p("date") + StubServer.now().substring(10)).get("id"));
            }
            case "mobile/results/showDetailed": return r == null ? fail("Result not found") : detail(r);
            case "mobile/results/addDetailed":
            case "mobile/results/saveLockedResult":
                return r == null || !r.getString("userId").equals(c.userId()) ? fail("Result not found") : save(c, r);
            case "mobile/results/deleteResult":
                if (r == null || !r.getString("userId").equals(c.userId()) || r.optBoolean("isLocked"))
                    return fail(r == null ? "Result not found" : "This result can not be deleted");
                s.results.remove(r.getString("id"));
                return ok();
            default: return null;
        }
    }

    /** The formats with each distance's rings taken from its target face. */
    JSONArray formats() throws Exception
    {
        JSONArray formats = new JSONArray(s.data.getJSONArray("formats").toString());
        for (JSONObject format : objects(formats))
            for (JSONObject day : objects(format.getJSONArray("days")))
                for (JSONObject distance : objects(day.getJSONArray("distances")))
                    distance.put("rings", face(distance).get("rings"));
        return formats;
    }

    JSONObject face(JSONObject distance) throws Exception
    {
        return s.ref("targetFaces", distance.getString("targetFaceId"));
    }

    /** A new result: the format's days (of the discipline, when it has some) and ends of arrowsPerEnd empty arrows. */
    JSONObject create(String userId, JSONObject format, String disciplineId, String date) throws Exception
    {
        List<JSONObject> days = objects(format.getJSONArray("days"));
        if (days.stream().anyMatch(d -> d.optString("disciplineId").equals(disciplineId)))
            days.removeIf(d -> !d.optString("disciplineId").equals(disciplineId));
        JSONArray resultDays = new JSONArray();
        for (JSONObject day : days) {
            JSONArray distances = new JSONArray();
            for (JSONObject d : objects(day.getJSONArray("distances"))) {
                JSONArray ends = new JSONArray();
                for (int e = 0; e < d.getInt("ends"); e++) {
                    JSONArray arrows = new JSONArray();
                    for (int a = 0; a < d.getInt("arrowsPerEnd"); a++)
                        arrows.put(obj("index", a, "value", ""));
                    ends.put(obj("endIndex", e, "endSum", 0, "detailedArrowResults", arrows));
                }
                distances.put(obj("id", d.getString("id"), "name", d.get("name"), "sum", 0, "targetFaceId", d.get("targetFaceId"), "ends", ends));
            }
            resultDays.put(obj("id", day.getString("id"), "name", day.get("name"), "distances", distances));
        }
        JSONObject r = obj("id", s.newId(), "userId", userId, "formatId", format.getString("id"), "date", date, "isLocked", false,
                "disciplineId", disciplineId.isEmpty() && !days.isEmpty() ? days.get(0).getString("disciplineId") : disciplineId,
                "finalResult", "0", "days", resultDays);
        s.results.put(r.getString("id"), r);
        return r;
    }

    /** A seed result from data.json: its arrows are drawn around the archer's skill (1..10). */
    void seed(JSONObject seed) throws Exception
    {
        JSONObject comp = s.competitions.get(seed.optString("competitionId"));
        JSONObject r = create(seed.getString("userId"), s.ref("formats", comp == null ? seed.getString("formatId") : comp.getJSONArray("formatIds").getString(0)),
                comp == null ? "" : comp.getString("disciplineId"),
                comp == null ? LocalDate.now().plusDays(seed.getInt("inDays")) + " 17:30:00" : comp.getString("startDate") + " 09:00:00");
        s.results.remove(r.getString("id"));
        s.results.put(seed.getString("id"), r.put("id", seed.getString("id")));
        Random random = new Random(seed.getString("id").hashCode());
        for (JSONObject distance : distances(r)) {
            String rings = face(distance).getJSONArray("rings").toString();
            for (JSONObject end : objects(distance.getJSONArray("ends")))
                for (JSONObject arrow : objects(end.getJSONArray("detailedArrowResults"))) {
                    int score = Math.min(11, seed.getInt("skill") - 2 + random.nextInt(5));
                    String value = score == 11 ? "X" : "" + score;
                    arrow.put("value", rings.contains("\"value\":\"" + value + "\"") ? value : "M");
                }
        }
        if (comp != null) {
            for (String key : new String[]{"competitionId", "sessionId", "genderId", "bowTypeId", "ageCategoryId"})
                r.put(key, seed.getString(key));
            s._competitions.assignTarget(r);
            r.put("isLocked", s._competitions.finished(comp));
        }
        recompute(r);
    }

    static List<JSONObject> distances(JSONObject r) throws Exception
    {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject day : objects(r.getJSONArray("days")))
            out.addAll(objects(day.getJSONArray("distances")));
        return out;
    }

    /** The score of one arrow: X gives the face's XValue, M and an empty arrow nothing. */
    static int score(String value, JSONObject face)
    {
        return value.equals("X") ? Integer.parseInt(face.optString("XValue")) : value.matches("\\d+") ? Integer.parseInt(value) : 0;
    }

    /** End sums from the arrows, distance sums from the ends, and the total of all distances but the shoot-off ("1"). */
    void recompute(JSONObject r) throws Exception
    {
        int total = 0;
        for (JSONObject distance : distances(r)) {
            int sum = 0;
            for (JSONObject end : objects(distance.getJSONArray("ends"))) {
                int endSum = 0;
                for (JSONObject arrow : objects(end.getJSONArray("detailedArrowResults")))
                    endSum += score(arrow.optString("value"), face(distance));
                sum += endSum;
                end.put("endSum", endSum);
            }
            distance.put("sum", sum);
            total += distance.getString("id").equals("1") ? 0 : sum;
        }
        r.put("finalResult", "" + total);
    }

    /** The user's results, newest first, a page after offset. */
    private JSONObject list(StubServer.Call c) throws Exception
    {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : s.results.values())
            if (r.getString("userId").equals(c.userId()) && !c.p(r.has("competitionId") ? "showCompetitions" : "showPractice").equals("0")
                    && (c.p("format_id").isEmpty() || c.p("format_id").equals(r.getString("formatId"))))
                mine.add(r);
        mine.sort(Comparator.comparing((JSONObject r) -> r.optString("date")).thenComparing(r -> Integer.parseInt(r.optString("id"))).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject r : StubServer.page(mine, c.p("offset"))) {
            JSONObject comp = s.competitions.get(r.optString("competitionId"));
            rows.put(obj("id", r.get("id"), "name", comp == null ? "Practice" : comp.get("name"), "formatName", s.name("formats", r.getString("formatId")),
                    "date", r.get("date"), "iconUrl", s.iconUrl("competition"), "result", r.get("finalResult"), "disciplineId", r.get("disciplineId"),
                    "isLocked", r.optBoolean("isLocked"), "competitionId", r.opt("competitionId")));
        }
        return ok().put("results", rows);
    }

    private JSONObject detail(JSONObject r) throws Exception
    {
        JSONObject user = s.users.get(r.getString("userId")), comp = s.competitions.get(r.optString("competitionId"));
        String name = comp == null ? "Practice" : comp.getString("name");
        JSONObject d = obj("success", true, "userId", user.get("id"), "userName", StubServer.fullName(user),
                "userImageUrl", s.profilePhotoUrl(user.getString("id")), "iconUrl", s.iconUrl("competition"), "date", r.get("date"),
                "formatName", s.name("formats", r.getString("formatId")), "targetName", face(distances(r).get(0)).get("name"),
                "finalResult", r.get("finalResult"), "isLocked", r.optBoolean("isLocked"), "isWinner", false, "finalFormatScoreTypeId", "1",
                "archeryClubName", s.name("clubs", user.optString("archery_club_id")), "socialShareUrl", s.baseUrl() + "/en/",
                "socialShareMessageTemplate", "I scored ${finalResult} points at " + name, "days", new JSONArray(r.get("days").toString()));
        for (String key : ADDITIONS)
            if (!r.optString(key).isEmpty())
                d.put(key, r.get(key));
        if (comp != null)
            d.put("competition", obj("id", comp.get("id"), "name", name, "iconUrl", s.iconUrl("competition"))).put("position", "" + s._competitions.position(r));
        return d;
    }

    /** addDetailed keeps the fields and the posted arrows; saveLockedResult (a locked result) the fields only. */
    private JSONObject save(StubServer.Call c, JSONObject r) throws Exception
    {
        boolean fieldsOnly = c.path.endsWith("saveLockedResult");
        if (!fieldsOnly && r.optBoolean("isLocked"))
            return fail("The result is locked");
        // Every end is checked first, so a bad one changes nothing.
        List<Object[]> changes = new ArrayList<>();
        for (JSONObject day : objects(fieldsOnly || c.p("days").isEmpty() ? null : new JSONArray(c.p("days")))) {
            JSONObject resultDay = find(r.getJSONArray("days"), day.optString("dayId"));
            for (JSONObject end : objects(day.getJSONArray("ends"))) {
                JSONObject distance = resultDay == null ? null : find(resultDay.getJSONArray("distances"), end.optString("distanceId"));
                int index = end.optInt("endIndex", -1);
                if (distance == null || index < 0 || index >= distance.getJSONArray("ends").length())
                    return fail("Unknown end " + day.optString("dayId") + "/" + end.optString("distanceId") + "/" + end.optString("endIndex"));
                String rings = face(distance).getJSONArray("rings").toString();
                JSONArray arrows = new JSONArray();
                for (JSONObject arrow : objects(end.getJSONArray("arrows"))) {
                    String value = arrow.isNull("value") ? "" : arrow.getString("value");
                    if (!value.matches("M?") && !rings.contains("\"value\":\"" + value + "\""))
                        return fail("Invalid arrow value " + value);
                    arrows.put(obj("index", arrow.opt("index"), "value", value, "x", arrow.isNull("x") ? null : arrow.get("x"),
                            "y", arrow.isNull("y") ? null : arrow.get("y")));
                }
                changes.add(new Object[]{distance.getJSONArray("ends").getJSONObject(index), arrows});
            }
        }
        for (Object[] change : changes)
            ((JSONObject) change[0]).put("detailedArrowResults", change[1]);
        for (String key : ADDITIONS)
            r.put(key, c.p(key));
        if (!c.p("location").isEmpty())
            r.put("location", new JSONObject(c.p("location")));
        recompute(r);
        return ok();
    }
}
