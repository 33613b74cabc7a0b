package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.objects;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.strings;

/**
 * Part of the server replacement: competitions, participation, galleries, awards, and the result tables
 * (qualification, elimination bracket, teams, shoot-up) computed from the results the competition's
 * archers hold. A category key is gender_bowType_ageCategory; a team category is team_bowType (a club's
 * best 3 archers of that bow type, at least 2).
 */
class Competitions
{
    static final int MATCH_ENDS = 4;

    private final StubServer s;

    Competitions(StubServer server)
    {
        s = server;
    }

    /** One archer's (or team's) line: totals and per-end figures of the qualification. */
    static final class Entry
    {
        String id, userId, first, last = "", team = "", club = "", session = "", target = "", targetPosition = "", photo;
        int position, total, hits, max, almost, top = 10, won, matchArrows, matchMax, matchSum;
        Side lastMatch;
        final List<Integer> ends = new ArrayList<>(), arrows = new ArrayList<>(), endMax = new ArrayList<>(), distances = new ArrayList<>();
        final List<Entry> members = new ArrayList<>();
    }

    /** One side of a match: MATCH_ENDS ends taken, round by round, from the entry's qualification ends. */
    static final class Side
    {
        Entry e;
        int[] sums = new int[MATCH_ENDS], points = new int[MATCH_ENDS];
        int total, setScore, maxHits, arrows;
        boolean winner;
    }

    JSONObject seed(JSONObject c) throws Exception
    {
        LocalDate start = LocalDate.now().plusDays(c.getInt("startInDays"));
        c.put("startDate", start.toString()).put("finishDate", start.plusDays(c.getInt("days") - 1).toString());
        return c.put("galleryUUID", UUID.randomUUID().toString());
    }

    Object handle(StubServer.Call c) throws Exception
    {
        switch (c.path) {
            case "mobile/competitions/list": return list(c);
            case "mobile/competitions/getLiveCompetitions": {
                JSONArray rows = new JSONArray();
                for (JSONObject comp : s.competitions.values())
                    if (!LocalDate.parse(comp.getString("startDate")).isAfter(LocalDate.now()) && !finished(comp))
                        rows.put(obj("id", comp.get("id"), "name", comp.get("name"), "iconUrl", s.iconUrl("competition"), "countryCode", comp.get("countryCode"),
                                "countryName", s.name("countries", comp.getString("countryCode")), "participantsCount", "" + results(comp).size()));
                return ok().put("liveCompetitions", rows);
            }
            case "mobile/awards/list": return awards(c.p("userId"));
            case "mobile/competitions/deleteLiveStreamPhoto": {
                JSONObject photo = s.upload(c.p("photoUUID"));
                if (photo == null || !photo.getString("feedUUID").equals(c.p("galleryUUID")) || !photo.getString("userId").equals(c.userId()))
                    return fail(photo == null ? "Photo not found" : "Only the author can remove this photo");
                s.photos.remove(photo);
                s.photoBytes.remove(c.p("photoUUID"));
                return ok();
            }
        }
        // The calls below are about one competition.
        JSONObject comp = s.competitions.get(c.p(c.path.matches(".*/(getUsers|participate)") ? "competitionId" : "id"));
        if (!c.path.matches("(mobile/)?competitions/\\w+"))
            return null;
        if (comp == null)
            return fail("Competition not found");
        String key = c.p("catKey");
        switch (c.path) {
            case "mobile/competitions/getBasicInfo": return ok().put("competition", basicInfo(comp));
            case "mobile/competitions/getUsers": {
                JSONArray users = new JSONArray();
                for (JSONObject r : results(comp)) {
                    JSONObject u = s.users.get(r.getString("userId"));
                    users.put(obj("id", u.get("id"), "first_name", u.get("first_name"), "last_name", u.get("last_name")));
                }
                return ok().put("users", users);
            }
            case "mobile/competitions/getCategoriesList": return categories(comp, c.p("userIds"));
            case "mobile/competitions/getParticipation": return participation(c, comp);
            case "mobile/competitions/getDivisionsForParticipation": return divisions(comp);
            case "mobile/competitions/participate": return participate(c, comp);
            case "mobile/competitions/unparticipate": {
                JSONObject r = mine(comp, c.userId());
                if (r == null || r.optBoolean("isLocked"))
                    return fail(r == null ? "You do not participate in this competition" : "Your result is locked");
                s.results.remove(r.getString("id"));
                return ok();
            }
            case "mobile/competitions/getLiveStreamPhotos": {
                JSONArray photos = new JSONArray();
                for (JSONObject p : StubServer.reversed(s.photos))
                    if (p.getString("feedUUID").equals(comp.getString("galleryUUID")))
                        photos.put(obj("userId", p.get("userId"), "userName", p.get("userName"), "photoUUID", p.get("photoUUID"),
                                "thumbnailUrl", s.photoUrl(p.getString("photoUUID")), "url", s.photoUrl(p.getString("photoUUID")),
                                "date", p.getString("date").substring(0, 10)));
                return ok().put("galleryUUID", comp.get("galleryUUID")).put("photos", photos);
            }
            case "competitions/getQualificationCategories": {
                JSONArray rows = new JSONArray();
                for (Entry e : entries(comp, key))
                    rows.put(row(e).put("rda_count", "" + e.hits));
                return categoriesReply(obj("info", obj("distances", distanceNames(comp), "endParams", endParams()), "results", rows));
            }
            case "competitions/getTeamQualificationCategories": {
                JSONArray teams = new JSONArray();
                for (Entry t : entries(comp, "team" + key)) {
                    JSONArray members = new JSONArray();
                    for (Entry m : t.members)
                        members.put(row(m).put("max", "" + m.max));
                    teams.put(obj("name", t.team, "final_result", "" + t.total, "results", members));
                }
                return categoriesReply(obj("distanceInfo", distanceNames(comp), "results", teams));
            }
            case "competitions/shootUpJSON": return shootUp(bracket(entries(comp, key)));
            case "competitions/getH2HCategories":
            case "competitions/getTeamH2HCategories":
            case "mobile/competitions/getStandardEliminationRounds": return categoriesReply(eliminationRounds(bracket(entries(comp, key))));
            default: return null;
        }
    }

    // Competitions

    List<JSONObject> results(JSONObject comp)
    {
        List<JSONObject> out = new ArrayList<>(s.results.values());
        out.removeIf(r -> !r.optString("competitionId").equals(comp.optString("id")));
        return out;
    }

    JSONObject mine(JSONObject comp, String userId)
    {
        return results(comp).stream().filter(r -> r.optString("userId").equals(userId)).findFirst().orElse(null);
    }

    boolean finished(JSONObject comp) throws Exception
    {
        return LocalDate.parse(comp.getString("finishDate")).isBefore(LocalDate.now());
    }

    /** Filters given empty mean all; the date window is on the start date. */
    private JSONObject list(StubServer.Call c) throws Exception
    {
        JSONArray rows = new JSONArray();
        List<JSONObject> comps = new ArrayList<>(s.competitions.values());
        comps.sort(Comparator.comparing(comp -> comp.optString("startDate")));
        for (JSONObject comp : comps) {
            String start = comp.getString("startDate");
            List<String> formats = strings(comp.getJSONArray("formatIds")), names = new ArrayList<>();
            boolean participated = c.user != null && mine(comp, c.userId()) != null;
            if (start.compareTo(c.p("startDate")) < 0 || !c.p("endDate").isEmpty() && start.compareTo(c.p("endDate")) > 0
                    || !c.p("countryCode").isEmpty() && !comp.getString("countryCode").equalsIgnoreCase(c.p("countryCode"))
                    || !c.p("organisationId").matches("|" + comp.getString("organisationId"))
                    || !c.p("disciplineId").matches("|" + comp.getString("disciplineId"))
                    || !c.p("formatId").isEmpty() && !formats.contains(c.p("formatId")) || c.p("hideParticipated").equals("true") && participated)
                continue;
            for (String id : formats)
                names.add(s.name("formats", id));
            rows.put(obj("id", comp.get("id"), "name", comp.get("name"), "format_name", String.join(", ", names), "start_date", start,
                    "shooting_palce", comp.optString("shootingPlace"), "iconUrl", s.iconUrl("competition"), "isParticipated", participated));
        }
        return ok().put("competitions", rows);
    }

    private JSONObject basicInfo(JSONObject comp) throws Exception
    {
        JSONObject info = new JSONObject(comp.toString());
        for (String key : new String[]{"startInDays", "days", "formatIds", "sessions", "lat", "lon", "galleryUUID"})
            info.remove(key);
        LocalDate start = LocalDate.parse(comp.getString("startDate"));
        // No logo: the app asks for logos over https, which this plain-http server can't answer; it shows the icon.
        return info.put("success", true).put("logoUrl", "").put("iconUrl", s.iconUrl("competition"))
                .put("clubName", s.name("clubs", comp.getString("clubId"))).put("organisationName", s.name("organisations", comp.getString("organisationId")))
                .put("participantsCount", "" + results(comp).size()).put("countryName", s.name("countries", comp.getString("countryCode")))
                .put("geoPosition", obj("lat", comp.get("lat"), "lon", comp.get("lon"))).put("reservations", "" + start.minusDays(30))
                .put("finalReservations", "" + start.minusDays(14)).put("preliminaryEntry", "" + start.minusDays(30)).put("finalEntry", "" + start.minusDays(7));
    }

    /** The session user's participation, the place, the organising club, and the sessions. */
    private JSONObject participation(StubServer.Call c, JSONObject comp) throws Exception
    {
        JSONObject r = c.user == null ? null : mine(comp, c.userId()), club = s.ref("clubs", comp.getString("clubId"));
        JSONObject location = obj("id", comp.get("id"), "name", comp.opt("shootingPlace"), "additionalInfo", "", "gpsLat", comp.get("lat"),
                "gpsLon", comp.get("lon"), "street", comp.opt("address"), "city", comp.opt("city"), "zip", comp.opt("zipCode"),
                "country", s.name("countries", comp.getString("countryCode")), "contactPersonName", club.opt("contact_person"),
                "contactPersonEmail", comp.opt("email"), "contactPersonPhone", comp.opt("phone"),
                "facilityAddress", comp.optString("address") + ", " + comp.optString("city"),
                "entryDeadline", "" + LocalDate.parse(comp.getString("startDate")).minusDays(7));
        JSONObject info = obj("isUserParticipated", r != null, "participationAllowed", r == null, "unParticipationAllowed", r != null && !r.optBoolean("isLocked"),
                "organisationId", comp.get("organisationId"), "clubId", comp.get("clubId"), "disciplineId", comp.get("disciplineId"),
                "disciplineName", s.name("disciplines", comp.getString("disciplineId")), "locationInfo", location, "club", club);
        if (r != null) {
            Entry e = entry(r);
            info.put("resultId", e.id).put("position", "" + position(r)).put("finalResult", "" + e.total).put("firstName", e.first)
                    .put("lastName", e.last).put("photoUrl", e.photo).put("userId", e.userId).put("max", "" + e.max).put("hits", "" + e.hits)
                    .put("targetNumber", e.target + e.targetPosition).put("formatId", r.get("formatId"))
                    .put("formatName", s.name("formats", r.getString("formatId"))).put("bowTypeId", r.get("bowTypeId"))
                    .put("ageCategoryId", r.get("ageCategoryId")).put("genderId", r.get("genderId"));
        }
        JSONArray sessions = new JSONArray();
        for (JSONObject session : objects(comp.getJSONArray("sessions"))) {
            JSONObject out = new JSONObject(session.toString()).put("date", "" + LocalDate.parse(comp.getString("startDate")).plusDays(session.getInt("day")))
                    .put("numOfArchers", "" + results(comp).stream().filter(x -> x.optString("sessionId").equals(session.optString("id"))).count());
            out.remove("day");
            sessions.put(out);
        }
        return ok().put("participationInfo", info).put("categories", sessions);
    }

    /** Every gender, bow type and age category, each with the competition's formats and their sessions. */
    private JSONObject divisions(JSONObject comp) throws Exception
    {
        JSONArray sessions = new JSONArray();
        for (JSONObject session : objects(comp.getJSONArray("sessions")))
            sessions.put(obj("id", session.get("id"), "name", session.get("name")));
        JSONObject genders = new JSONObject();
        for (JSONObject g : s.ref("genders")) {
            JSONObject bowTypes = new JSONObject();
            for (JSONObject b : s.ref("bowTypes")) {
                JSONObject ages = new JSONObject();
                for (JSONObject a : s.ref("ageCategories")) {
                    JSONObject formats = new JSONObject();
                    for (String f : strings(comp.getJSONArray("formatIds")))
                        formats.put(f, obj("name", s.name("formats", f), "sessions", sessions,
                                "divisionId", String.join("-", comp.getString("id"), g.getString("id"), b.getString("id"), a.getString("id"), f)));
                    ages.put(a.getString("id"), new JSONObject(a.toString()).put("formats", formats));
                }
                bowTypes.put(b.getString("id"), obj("name", b.get("name"), "defaultBowTypeId", b.get("id"), "ageCategories", ages));
            }
            genders.put(g.getString("id"), obj("name", g.get("name"), "bowTypes", bowTypes));
        }
        return ok().put("divisionsHierarchy", obj("genders", genders));
    }

    /** Creates the user's result in the competition, built from the chosen format. */
    private JSONObject participate(StubServer.Call c, JSONObject comp) throws Exception
    {
        JSONObject session = c.p("sessionId").isEmpty() ? comp.getJSONArray("sessions").getJSONObject(0) : find(comp.getJSONArray("sessions"), c.p("sessionId"));
        if (mine(comp, c.userId()) != null)
            return fail("You already participate in this competition");
        if (!strings(comp.getJSONArray("formatIds")).contains(c.p("formatId")) || s.ref("genders", c.p("genderId")) == null
                || s.ref("bowTypes", c.p("bowTypeId")) == null || s.ref("ageCategories", c.p("ageCategoryId")) == null || session == null)
            return fail("Choose a valid division and session");
        JSONObject r = s._results.create(c.userId(), s.ref("formats", c.p("formatId")), comp.getString("disciplineId"), comp.getString("startDate") + " 09:00:00");
        r.put("competitionId", comp.get("id")).put("sessionId", session.get("id"));
        for (String key : new String[]{"genderId", "bowTypeId", "ageCategoryId", "bowId", "arrowsId"})
            r.put(key, c.p(key));
        assignTarget(r);
        return ok();
    }

    /** The first free target place (1A, 1B, ... 4 archers a target) in the result's session. */
    void assignTarget(JSONObject r) throws Exception
    {
        List<String> taken = new ArrayList<>();
        for (JSONObject other : results(s.competitions.get(r.getString("competitionId"))))
            if (other != r && other.optString("sessionId").equals(r.getString("sessionId")))
                taken.add(other.optString("targetNumber") + other.optString("targetPosition"));
        int k = 0;
        while (taken.contains((k / 4 + 1) + "" + "ABCD".charAt(k % 4)))
            k++;
        r.put("targetNumber", "" + (k / 4 + 1)).put("targetPosition", "" + "ABCD".charAt(k % 4));
    }

    /** A medal for each place 1-3 in a finished competition, newest first. */
    private JSONObject awards(String userId) throws Exception
    {
        List<JSONObject> awards = new ArrayList<>();
        for (JSONObject r : s.results.values()) {
            JSONObject comp = s.competitions.get(r.optString("competitionId"));
            int position = comp == null || !r.getString("userId").equals(userId) || !finished(comp) ? 0 : position(r);
            if (position > 0 && position <= 3)
                awards.add(obj("competitionName", comp.get("name"), "date", comp.get("startDate"), "competitionId", comp.get("id"),
                        "awardImage", s.iconUrl("award")));
        }
        awards.sort(Comparator.comparing((JSONObject a) -> a.optString("date")).reversed());
        return ok().put("awards", new JSONArray(awards));
    }

    // Result tables

    static String categoryKey(JSONObject r)
    {
        return r.optString("genderId") + "_" + r.optString("bowTypeId") + "_" + r.optString("ageCategoryId");
    }

    /** The categories with archers; with userIds only those holding one of them. */
    private JSONObject categories(JSONObject comp, String userIds) throws Exception
    {
        List<String> watched = List.of(userIds.split(","));
        TreeSet<String> keys = new TreeSet<>();
        for (JSONObject r : results(comp))
            keys.add(categoryKey(r));
        for (JSONObject r : results(comp))
            keys.add("team_" + r.optString("bowTypeId"));
        JSONArray out = new JSONArray();
        for (String key : keys) {
            String[] p = key.split("_", -1);
            if (entries(comp, key).stream().anyMatch(e -> userIds.isEmpty() || watched.contains(e.userId) || e.members.stream().anyMatch(m -> watched.contains(m.userId))))
                out.put(obj("id", key, "key", key, "type", key.startsWith("team") ? "2" : "1", "name", key.startsWith("team") ? s.name("bowTypes", p[1]) + " Team"
                        : s.name("bowTypes", p[1]) + " " + s.name("genders", p[0]) + " " + s.name("ageCategories", p[2])));
        }
        return ok().put("categories", out);
    }

    private static JSONObject categoriesReply(JSONObject category) throws Exception
    {
        return ok().put("categories", new JSONArray().put(category));
    }

    Entry entry(JSONObject r) throws Exception
    {
        Entry e = new Entry();
        JSONObject user = s.users.get(r.getString("userId"));
        JSONObject session = find(s.competitions.get(r.getString("competitionId")).getJSONArray("sessions"), r.optString("sessionId"));
        e.id = r.getString("id");
        e.userId = user.getString("id");
        e.first = user.getString("first_name");
        e.last = user.getString("last_name");
        e.club = s.name("clubs", user.optString("archery_club_id"));
        e.session = session == null ? "" : session.getString("name");
        e.target = r.optString("targetNumber");
        e.targetPosition = r.optString("targetPosition");
        e.photo = s.profilePhotoUrl(e.userId);
        e.total = Integer.parseInt(r.getString("finalResult"));
        for (JSONObject distance : Results.distances(r)) {
            if (distance.getString("id").equals("1"))
                continue;
            e.top = Results.score("X", s._results.face(distance));
            e.distances.add(distance.getInt("sum"));
            for (JSONObject end : objects(distance.getJSONArray("ends"))) {
                int arrows = 0, max = 0;
                for (JSONObject arrow : objects(end.getJSONArray("detailedArrowResults"))) {
                    String value = arrow.optString("value");
                    arrows += value.isEmpty() ? 0 : 1;
                    e.hits += value.matches("M?") ? 0 : 1;
                    max += value.equals("X") || value.equals("" + e.top) ? 1 : 0;
                    e.almost += value.equals("" + (e.top - 1)) ? 1 : 0;
                }
                e.max += max;
                e.ends.add(end.getInt("endSum"));
                e.arrows.add(arrows);
                e.endMax.add(max);
            }
        }
        return e;
    }

    private static List<Entry> rank(List<Entry> entries)
    {
        entries.sort(Comparator.comparingInt((Entry e) -> -e.total).thenComparingInt(e -> -e.hits).thenComparingInt(e -> -e.max));
        for (int i = 0; i < entries.size(); i++)
            entries.get(i).position = i + 1;
        return entries;
    }

    int position(JSONObject r) throws Exception
    {
        for (Entry e : entries(s.competitions.get(r.getString("competitionId")), categoryKey(r)))
            if (e.id.equals(r.getString("id")))
                return e.position;
        return 0;
    }

    /** A category's archers ranked; for a team key the club teams of that bow type, their ends summed. */
    List<Entry> entries(JSONObject comp, String key) throws Exception
    {
        List<Entry> archers = new ArrayList<>();
        String bowTypeId = key.replaceAll("team_?", "");
        for (JSONObject r : results(comp))
            if (key.startsWith("team") ? r.optString("bowTypeId").equals(bowTypeId) : categoryKey(r).equals(key))
                archers.add(entry(r));
        if (!key.startsWith("team"))
            return rank(archers);
        Map<String, Entry> teams = new LinkedHashMap<>();
        for (Entry m : rank(archers)) {
            String clubId = s.users.get(m.userId).optString("archery_club_id");
            Entry t = teams.computeIfAbsent(clubId, id -> new Entry());
            if (clubId.isEmpty() || t.members.size() == 3)
                continue;
            m.position = position(s.results.get(m.id));
            t.id = t.userId = "team" + bowTypeId + "-" + clubId;
            t.first = t.team = t.club = m.club;
            t.photo = s.iconUrl("person");
            t.members.add(m);
            t.total += m.total;
            t.hits += m.hits;
            t.max += m.max;
            t.almost += m.almost;
            add(t.ends, m.ends);
            add(t.arrows, m.arrows);
            add(t.endMax, m.endMax);
            add(t.distances, m.distances);
        }
        List<Entry> out = new ArrayList<>(teams.values());
        out.removeIf(t -> t.members.size() < 2);
        return rank(out);
    }

    private static void add(List<Integer> into, List<Integer> values)
    {
        for (int i = 0; i < values.size(); i++)
            if (i < into.size())
                into.set(i, into.get(i) + values.get(i));
            else
                into.add(values.get(i));
    }

    private JSONArray distanceNames(JSONObject comp) throws Exception
    {
        JSONArray names = new JSONArray();
        for (JSONObject day : objects(s.ref("formats", comp.getJSONArray("formatIds").getString(0)).getJSONArray("days")))
            for (JSONObject d : objects(day.getJSONArray("distances")))
                names.put(d.getString("name"));
        return names;
    }

    private static JSONObject endParams() throws Exception
    {
        return obj("max", "10", "second_max", "9");
    }

    private static JSONArray cells(List<Integer> values)
    {
        JSONArray out = new JSONArray();
        for (int value : values)
            out.put(new JSONArray().put("" + value));
        return out;
    }

    /** The columns a row shares between the tables. */
    private static JSONObject row(Entry e) throws Exception
    {
        return obj("id", e.id, "user_id", e.userId, "first_name", e.first, "last_name", e.last, "team_name", e.team, "archery_club_name", e.club,
                "session_name", e.session, "target_number", e.target, "target_position", e.targetPosition, "position", "" + e.position,
                "final_result", "" + e.total, "distance_data", cells(e.distances), "max_data", new JSONArray().put("" + e.max),
                "almost_max_data", new JSONArray().put("" + e.almost));
    }

    /**
     * The elimination bracket of the best 2^n by qualification: 1 meets the last, and so on. An end won gives 2
     * set points, a tie 1; set points decide, then the total, then the better seed. Each entry keeps its match
     * tallies for the final order.
     */
    static List<List<Side[]>> bracket(List<Entry> ranked)
    {
        List<List<Side[]>> levels = new ArrayList<>();
        List<Entry> field = ranked.subList(0, ranked.size() < 2 ? 0 : Integer.highestOneBit(ranked.size()));
        for (int level = 0; field.size() >= 2; level++) {
            List<Side[]> matches = new ArrayList<>();
            List<Entry> winners = new ArrayList<>();
            for (int i = 0; i < field.size() / 2; i++) {
                Side a = side(field.get(i), level), b = side(field.get(field.size() - 1 - i), level);
                for (int j = 0; j < MATCH_ENDS; j++) {
                    a.points[j] = a.sums[j] > b.sums[j] ? 2 : a.sums[j] == b.sums[j] ? 1 : 0;
                    b.points[j] = 2 - a.points[j];
                    a.setScore += a.points[j];
                    b.setScore += b.points[j];
                }
                a.winner = a.setScore != b.setScore ? a.setScore > b.setScore : a.total != b.total ? a.total > b.total : a.e.position < b.e.position;
                b.winner = !a.winner;
                for (Side side : new Side[]{a, b}) {
                    side.e.won += side.winner ? 1 : 0;
                    side.e.matchArrows += side.arrows;
                    side.e.matchMax += side.maxHits;
                    side.e.matchSum += side.total;
                    side.e.lastMatch = side;
                }
                matches.add(new Side[]{a, b});
                winners.add(a.winner ? a.e : b.e);
            }
            levels.add(matches);
            field = winners;
        }
        return levels;
    }

    /** The bracket's entries by matches won, then seed. */
    private static List<Entry> finalOrder(List<List<Side[]>> levels)
    {
        List<Entry> order = new ArrayList<>();
        for (Side[] match : levels.isEmpty() ? new ArrayList<Side[]>() : levels.get(0))
            order.addAll(List.of(match[0].e, match[1].e));
        order.sort(Comparator.comparingInt((Entry e) -> -e.won).thenComparingInt(e -> e.position));
        return order;
    }

    private static Side side(Entry e, int level)
    {
        Side side = new Side();
        side.e = e;
        for (int j = 0; j < MATCH_ENDS && !e.ends.isEmpty(); j++) {
            int k = (level * MATCH_ENDS + j) % e.ends.size();
            side.total += side.sums[j] = e.ends.get(k);
            side.maxHits += e.endMax.get(k);
            side.arrows += e.arrows.get(k);
        }
        return side;
    }

    private static JSONObject roundRow(Side side) throws Exception
    {
        JSONArray ends = new JSONArray();
        List<Integer> sums = new ArrayList<>();
        for (int j = 0; j < MATCH_ENDS; j++) {
            ends.put(obj("endSum", "" + side.sums[j], "points", "" + side.points[j]));
            sums.add(side.sums[j]);
        }
        return row(side.e).put("final_result", "" + side.total).put("setSystemScore", "" + side.setScore).put("is_winner", side.winner)
                .put("endResults", ends).put("end_data", ends).put("distance_data", cells(sums)).put("shoot_off", "[]")
                .put("photo_url", side.e.photo).put("qual_position", "" + side.e.position);
    }

    private static JSONObject eliminationRounds(List<List<Side[]>> levels) throws Exception
    {
        JSONObject rounds = new JSONObject(), order = new JSONObject();
        for (int level = 0; level < levels.size(); level++) {
            JSONArray ordered = new JSONArray();
            for (Side[] match : levels.get(level))
                ordered.put(new JSONArray().put(roundRow(match[0])).put(roundRow(match[1])));
            int couples = levels.get(level).size();
            rounds.put("" + level, obj("levelName", couples == 1 ? "Final" : "1/" + couples, "numberOfCouples", "" + couples, "winnersCount", couples,
                    "endParams", endParams(), "distanceHeaders", new JSONArray(List.of("1", "2", "3", "4").subList(0, MATCH_ENDS)), "orderedResults", ordered));
        }
        for (Entry e : finalOrder(levels))
            order.put(e.userId, obj("firstName", e.first, "lastName", e.last, "name", (e.first + " " + e.last).trim(), "position", "" + (order.length() + 1),
                    "arrowsShot", "" + e.matchArrows, "endMaxHits", "" + e.matchMax, "sum", "" + e.lastMatch.total, "max", "" + e.lastMatch.arrows * e.top,
                    "totalSum", "" + e.matchSum, "totalMax", "" + e.matchArrows * e.top));
        rounds.put("MATCHES", obj("levelName", "MATCHES", "winnersCount", 0, "phases", new JSONArray(), "matches", new JSONArray()));
        rounds.put("FINAL_ORDER", obj("levelName", "FINAL ORDER", "winnersCount", 0, "resultSummaries", order));
        return obj("lastScoredRoundIdx", levels.isEmpty() ? "" : "" + (levels.size() - 1), "finalRounds", rounds);
    }

    private static JSONObject shootUp(List<List<Side[]>> levels) throws Exception
    {
        JSONArray summaries = new JSONArray(), matches = new JSONArray();
        for (Entry e : finalOrder(levels))
            summaries.put(obj("user_id", e.userId, "firstName", e.first, "lastName", e.last, "endMaxHits", "" + e.matchMax,
                    "sum", "" + e.matchSum, "max", "" + e.matchArrows * e.top));
        for (List<Side[]> level : levels)
            for (Side[] match : level)
                matches.put(new JSONArray().put(roundRow(match[0])).put(roundRow(match[1])));
        return ok().put("data", obj("success", true, "resultSummaries", summaries, "matches", matches));
    }
}
