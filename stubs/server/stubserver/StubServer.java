/*
 * Answers HTTP calls on a free port of 127.0.0.1. Each request becomes a Call: the path with any
 * leading en/ and trailing slashes cut, the query and form fields or one multipart file, and the
 * user whose sid cookie names a known session. dispatch handles the Call under the server's lock,
 * refuses calls that need a session when there is none, and passes any path it does not handle
 * itself to Results or Competitions. Replies are JSON with a success flag, with code 404 for a
 * null reply and 500 for a thrown exception, or raw bytes for photos and placeholder images.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A small working replacement of the app's server, for tests and the start. It answers the calls the
 * app makes (base + "/en/" + path) from in-memory state, seeded from the reference data in
 * stubs/server/data.json (read from the working directory). Accounts, uploads, the wall and In or Out
 * are here; own results are in Results, competitions and their result tables in Competitions.
 */
public class StubServer
{
    static final String NOT_AUTH = "User is not authentified";
    static final int PAGE = 10;
    // Calls that need a session; the others are public.
    static final String AUTH = "mobile/(statuses|inOrOut|v2/inOrOut)/.*|mobile/results/(?!showDetailed).*"
            + "|mobile/users/(updateProfile|uploadPhoto|getBowNames|getArrowNames)|mobile/gallery/uploadPhoto"
            + "|mobile/competitions/(participate|unparticipate|deleteLiveStreamPhoto)";
    // The userInfo keys login returns and updateProfile takes back.
    static final List<String> USER_KEYS = List.of("id", "first_name", "last_name", "email", "birth_date", "gender", "gender_id",
            "preferred_bow_type", "age_category_id", "archery_club_id", "statusFeedUUID", "statusPermissions", "country_code", "country");

    // In-memory state, public so tests can read what the app sent.
    public final JSONObject data;
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, JSONObject> competitions = new LinkedHashMap<>();
    public final Map<String, JSONObject> results = new LinkedHashMap<>();
    public final List<JSONObject> statuses = new ArrayList<>();
    public final List<JSONObject> photos = new ArrayList<>();
    public final Map<String, byte[]> photoBytes = new HashMap<>();
    public final List<JSONObject> inOrOut = new ArrayList<>();
    public final List<String> errorReports = new ArrayList<>();
    public String lastErrorReport;
    /** How many requests were answered, so a test can wait until the app has stopped asking. */
    public volatile int calls;

    final Results _results = new Results(this);
    final Competitions _competitions = new Competitions(this);
    private final HttpServer _http;
    private int _nextId = 1000;

    /** One request: its path below /en/, query and form parameters, the uploaded file and the session user. */
    static final class Call
    {
        HttpExchange exchange;
        String path;
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileType;
        JSONObject user;

        /** The app sends a missing id or number as "" or "null": both read as "". */
        String p(String key)
        {
            String value = params.get(key);
            return value == null || value.equals("null") ? "" : value;
        }

        String userId()
        {
            return user.optString("id");
        }
    }

    record Image(byte[] bytes, String type) { }

    public static StubServer start()
    {
        try {
            return new StubServer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private StubServer() throws Exception
    {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        for (JSONObject u : ref("users"))
            users.put(u.getString("id"), completeUser(u));
        for (JSONObject c : ref("competitions"))
            competitions.put(c.getString("id"), _competitions.seed(c));
        for (JSONObject r : ref("results"))
            _results.seed(r);
        for (JSONObject s : ref("statuses")) {
            JSONObject author = users.get(s.getString("userId"));
            JSONObject status = addStatus(author, author.getString("statusFeedUUID"), s.getString("content"), null);
            for (JSONObject c : objects(s.getJSONArray("comments")))
                status.getJSONArray("comments").put(comment(users.get(c.getString("userId")), c.getString("content")));
        }
        _http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _http.createContext("/", this::handle);
        _http.start();
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + _http.getAddress().getPort();
    }

    public void stop()
    {
        _http.stop(0);
    }

    // HTTP

    private void handle(HttpExchange exchange) throws IOException
    {
        int code = 200;
        String type = "application/json; charset=utf-8";
        Object reply;
        try {
            synchronized (this) {
                reply = dispatch(read(exchange));
                // The app's calls; the images its views load are not counted.
                if (!(reply instanceof Image))
                    calls++;
            }
            if (reply == null) {
                code = 404;
                reply = fail("Not found");
            }
        } catch (Exception e) {
            code = 500;
            reply = fail("Server error: " + e);
        }
        byte[] body = reply instanceof Image image ? image.bytes() : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof Image image ? image.type() : type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Call read(HttpExchange exchange) throws IOException
    {
        Call call = new Call();
        call.exchange = exchange;
        call.path = exchange.getRequestURI().getRawPath().replaceFirst("^/(en/)?", "").replaceFirst("/+$", "");
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] in = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/"))
            parseMultipart(in, contentType, call);
        else
            parseForm(new String(in, StandardCharsets.UTF_8), call.params);
        // The app may send the session cookie twice (login cookies and host cookies).
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair[0].equals("sid") && pair.length == 2 && sessions.containsKey(pair[1]))
                    call.user = users.get(sessions.get(pair[1]));
            }
        return call;
    }

    private static void parseForm(String text, Map<String, String> into)
    {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** The app uploads one file part; its bytes and type (declared, else sniffed) are kept. */
    private static void parseMultipart(byte[] in, String contentType, Call call)
    {
        String boundary = "\r\n--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String text = new String(in, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n"), end = text.indexOf(boundary, start);
        if (start < 0 || end < 0)
            return;
        call.file = Arrays.copyOfRange(in, start + 4, end);
        String declared = text.substring(0, start).replaceAll("(?is).*content-type:\\s*([^\\s;]+).*", "$1");
        call.fileType = declared.startsWith("image/") ? declared : end > start + 4 && in[start + 4] == (byte) 0x89 ? "image/png" : "image/jpeg";
    }

    private Object dispatch(Call c) throws Exception
    {
        if (c.path.matches(AUTH) && c.user == null)
            return fail(NOT_AUTH);
        switch (c.path) {
            case "mobile/users/login": {
                JSONObject user = byEmail(c.p("LoginForm[email]"));
                if (user == null || !user.getString("password").equals(c.p("LoginForm[password]")))
                    return fail("Invalid username or password");
                return startSession(c, user);
            }
            case "mobile/users/fbLogin": return fail("Facebook login is not available on this server");
            case "mobile/users/register": return register(c);
            case "mobile/users/logout":
                if (c.user != null)
                    sessions.values().removeIf(c.userId()::equals);
                return ok();
            case "mobile/users/passwordReset":
                return byEmail(c.p("email")) == null ? fail("No user is registered with this email")
                        : ok().put("message", "Instructions to reset the password were sent to " + c.p("email"));
            case "mobile/users/updateProfile": return updateProfile(c);
            case "mobile/users/uploadPhoto":
                if (c.file == null)
                    return fail("No photo was sent");
                c.user.put("photoUUID", storePhoto(c, "profile"));
                return ok().put("photoUrls", obj("full", profilePhotoUrl(c.userId())));
            case "mobile/users/sendErrorReport":
                errorReports.add(lastErrorReport = c.p("log"));
                return ok();
            case "mobile/users/getBowNames": return ok().put("bowNames", c.user.get("bowNames"));
            case "mobile/users/getArrowNames": return ok().put("arrowNames", c.user.get("arrowNames"));
            case "users/showProfilePhoto": {
                if (!users.containsKey(c.p("id")))
                    return null;
                Image uploaded = photo(users.get(c.p("id")).optString("photoUUID"));
                return uploaded != null ? uploaded : placeholder("person");
            }
            case "placeholder": return placeholder(c.p("name"));
            case "mobile/organisations/listWithFormats": return ok().put("organisations", data.get("organisations"));
            case "mobile/disciplines/list": return ok().put("disciplines", data.get("disciplines"));
            case "mobile/formats/describeAll": return ok().put("formats", _results.formats());
            case "mobile/countries/listForCompetitionParticipation": return ok().put("countries", data.get("countries"));
            case "mobile/formats/describeAllTargetFaces": return ok().put("targetFaces", data.get("targetFaces"));
            case "mobile/gallery/uploadPhoto":
                if (c.file == null)
                    return fail("No photo was sent");
                return isFeed(c.p("feedUUID")) ? ok().put("photoUUID", storePhoto(c, c.p("feedUUID"))) : fail("Unknown feed");
            case "gallery/showPhoto": return photo(c.p("photoUUID"));
            case "mobile/statuses/load": return loadStatuses(c);
            case "mobile/statuses/sendUserStatus":
            case "mobile/statuses/sendPhotoStatus": return sendStatus(c);
            case "mobile/statuses/sendComment": {
                JSONObject status = status(c.p("statusUUID"));
                if (status == null || c.p("content").isBlank())
                    return fail(status == null ? "Status not found" : "Comment cannot be blank");
                JSONObject comment = comment(c.user, c.p("content"));
                status.getJSONArray("comments").put(comment);
                return ok().put("comment", comment);
            }
            case "mobile/statuses/deleteComment": {
                JSONObject status = status(c.p("statusUUID"));
                JSONArray comments = status == null ? new JSONArray() : status.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++)
                    if (comments.getJSONObject(i).getString("commentUUID").equals(c.p("commentUUID"))) {
                        if (!c.userId().equals(comments.getJSONObject(i).getString("autorId")) && !ownsFeed(c, status))
                            return fail("You can not delete this comment");
                        comments.remove(i);
                        return ok();
                    }
                return fail("Comment not found");
            }
            case "mobile/statuses/deleteStatus": {
                JSONObject status = status(c.p("statusUUID"));
                if (status == null || !c.userId().equals(status.getString("autorId")) && !ownsFeed(c, status))
                    return fail(status == null ? "Status not found" : "You can not delete this status");
                statuses.remove(status);
                return ok();
            }
            case "mobile/inOrOut/create": {
                JSONObject item = obj("id", newId(), "date", now(), "status_feed_id", UUID.randomUUID().toString(),
                        "user_name", fullName(c.user), "votes", new JSONObject());
                inOrOut.add(item);
                return ok().put("inOrOutItem", inOrOutItem(item, c));
            }
            case "mobile/v2/inOrOut/list": {
                JSONArray items = new JSONArray();
                for (JSONObject item : page(reversed(inOrOut), c.p("offset")))
                    items.put(inOrOutItem(item, c));
                return ok().put("items", items);
            }
            case "mobile/inOrOut/vote": {
                JSONObject item = inOrOut.stream().filter(i -> i.optString("id").equals(c.p("id"))).findFirst().orElse(null);
                if (item == null || !c.p("vote").matches("true|false"))
                    return fail(item == null ? "Item not found" : "Invalid vote");
                item.getJSONObject("votes").put(c.userId(), c.p("vote").equals("true"));
                return ok().put("inOrOutItem", inOrOutItem(item, c));
            }
            default:
                return c.path.startsWith("mobile/results/") ? _results.handle(c) : _competitions.handle(c);
        }
    }

    // Accounts

    private JSONObject byEmail(String email)
    {
        return users.values().stream().filter(u -> u.optString("email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** Fills the keys the server derives: gender id, age category, country name, the wall feed and equipment lists. */
    private JSONObject completeUser(JSONObject u) throws Exception
    {
        for (JSONObject g : ref("genders"))
            if (g.getString("gender").equals(u.optString("gender")))
                u.put("gender_id", g.getString("id"));
        int age = Period.between(LocalDate.parse(u.getString("birth_date")), LocalDate.now()).getYears();
        for (JSONObject a : ref("ageCategories"))
            if (u.optString("age_category_id").isEmpty() && a.getInt("minAge") <= age && age <= a.getInt("maxAge"))
                u.put("age_category_id", a.getString("id"));
        u.put("country", name("countries", u.optString("country_code").toLowerCase()));
        u.put("statusFeedUUID", u.optString("statusFeedUUID", UUID.randomUUID().toString()));
        u.put("statusPermissions", u.optString("statusPermissions", "public"));
        u.put("bowNames", u.optJSONArray("bowNames") == null ? new JSONArray() : u.get("bowNames"));
        u.put("arrowNames", u.optJSONArray("arrowNames") == null ? new JSONArray() : u.get("arrowNames"));
        return u;
    }

    private JSONObject register(Call c) throws Exception
    {
        String email = c.p("Users[email]").trim();
        JSONArray fields = new JSONArray();
        for (String error : new String[]{!email.matches("[^@\\s]+@[^@\\s]+") ? "Email is not a valid email address."
                : byEmail(email) != null ? "Email \"" + email + "\" has already been taken." : null,
                c.p("Users[password]").isEmpty() ? "Password cannot be blank." : null,
                c.p("Users[first_name]").isBlank() || c.p("Users[last_name]").isBlank() ? "Name cannot be blank." : null,
                c.p("Users[birth_date]").matches("\\d{4}-\\d\\d-\\d\\d") ? null : "Birth date is not valid."})
            if (error != null)
                fields.put(obj("errors", new JSONArray().put(obj("message", error))));
        if (fields.length() > 0)
            return fail("Registration failed").put("fields", fields);
        JSONObject user = obj("id", newId(), "email", email, "password", c.p("Users[password]"),
                "first_name", c.p("Users[first_name]").trim(), "last_name", c.p("Users[last_name]").trim(),
                "birth_date", c.p("Users[birth_date]"), "gender", c.p("Users[gender]"), "preferred_bow_type", "",
                "archery_club_id", "", "country_code", c.p("Users[countryCode]").toLowerCase());
        users.put(user.getString("id"), completeUser(user));
        return startSession(c, user);
    }

    private JSONObject startSession(Call c, JSONObject user) throws Exception
    {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.getString("id"));
        c.exchange.getResponseHeaders().add("Set-Cookie", "sid=" + token + "; Path=/; HttpOnly");
        JSONObject info = new JSONObject();
        for (String key : USER_KEYS)
            info.put(key, user.optString(key));
        info.put("is_admin", user.optString("is_admin", "0"));
        if (photoBytes.containsKey(user.optString("photoUUID")))
            info.put("photoUrls", obj("full", profilePhotoUrl(user.getString("id"))));
        return ok().put("userInfo", info);
    }

    /** userData is the app's whole userInfo: the keys the user may change are kept, with the typed password. */
    private JSONObject updateProfile(Call c) throws Exception
    {
        JSONObject sent = new JSONObject(c.p("userData"));
        String email = sent.optString("email", c.user.getString("email")).trim();
        JSONObject other = byEmail(email);
        if (!email.matches("[^@\\s]+@[^@\\s]+") || other != null && other != c.user)
            return fail(other != null ? "Email \"" + email + "\" has already been taken." : "Email is not a valid email address.");
        for (String key : USER_KEYS)
            if (sent.has(key) && !key.equals("id") && !key.startsWith("status"))
                c.user.put(key, sent.optString(key).trim());
        if (!sent.optString("password").isEmpty())
            c.user.put("password", sent.getString("password"));
        completeUser(c.user);
        return ok();
    }

    String profilePhotoUrl(String userId)
    {
        return baseUrl() + "/en/users/showProfilePhoto/?id=" + userId + "&size=large";
    }

    String photoUrl(String photoUUID)
    {
        return baseUrl() + "/en/gallery/showPhoto/?photoUUID=" + photoUUID;
    }

    /** A placeholder image where the server has no uploaded one: person, competition or award. */
    String iconUrl(String name)
    {
        return baseUrl() + "/en/placeholder/?name=" + name;
    }

    private static Image placeholder(String name) throws IOException
    {
        return new Image(Files.readAllBytes(Paths.get("stubs/server/" + name + ".png")), "image/png");
    }

    static String fullName(JSONObject user)
    {
        return user.optString("first_name") + " " + user.optString("last_name");
    }

    // Uploads: a user's wall feed, a competition gallery or an In or Out item

    private boolean isFeed(String feed)
    {
        return !feed.isEmpty() && (users.values().stream().anyMatch(u -> feed.equals(u.optString("statusFeedUUID")))
                || competitions.values().stream().anyMatch(comp -> feed.equals(comp.optString("galleryUUID")))
                || inOrOut.stream().anyMatch(i -> feed.equals(i.optString("status_feed_id"))));
    }

    private String storePhoto(Call c, String feed) throws Exception
    {
        String uuid = UUID.randomUUID().toString();
        photos.add(obj("photoUUID", uuid, "feedUUID", feed, "userId", c.userId(), "userName", fullName(c.user), "date", now(), "type", c.fileType));
        photoBytes.put(uuid, c.file);
        return uuid;
    }

    JSONObject upload(String photoUUID)
    {
        return photos.stream().filter(p -> p.optString("photoUUID").equals(photoUUID)).findFirst().orElse(null);
    }

    private Image photo(String photoUUID)
    {
        JSONObject photo = upload(photoUUID);
        return photo == null ? null : new Image(photoBytes.get(photoUUID), photo.optString("type"));
    }

    // Wall

    private JSONObject status(String timeUUID)
    {
        return statuses.stream().filter(s -> s.optString("timeUUID").equals(timeUUID)).findFirst().orElse(null);
    }

    private boolean ownsFeed(Call c, JSONObject status)
    {
        return c.user.optString("statusFeedUUID").equals(status.optString("feedUUID"));
    }

    private JSONObject addStatus(JSONObject author, String feed, String content, String photoUUID) throws Exception
    {
        JSONObject status = obj("timeUUID", UUID.randomUUID().toString(), "feedUUID", feed, "autorId", author.getString("id"),
                "autorName", fullName(author), "content", content, "time", now(), "photoUUID", photoUUID, "comments", new JSONArray());
        statuses.add(status);
        return status;
    }

    private JSONObject comment(JSONObject author, String content) throws Exception
    {
        return obj("commentUUID", UUID.randomUUID().toString(), "autorId", author.getString("id"),
                "autorName", fullName(author), "content", content, "time", now());
    }

    /** A feed's statuses, newest first; with lastUUID only those older than that one. */
    private JSONObject loadStatuses(Call c) throws Exception
    {
        JSONArray out = new JSONArray();
        boolean older = c.p("lastUUID").isEmpty();
        for (JSONObject status : reversed(statuses)) {
            if (!older) {
                older = status.getString("timeUUID").equals(c.p("lastUUID"));
            } else if (out.length() < PAGE && status.getString("feedUUID").equals(c.p("statusFeedUUID"))) {
                JSONObject copy = new JSONObject(status.toString());
                if (!c.p("loadComments").equals("true"))
                    copy.remove("comments");
                out.put(copy);
            }
        }
        return ok().put("statuses", out);
    }

    private JSONObject sendStatus(Call c) throws Exception
    {
        String content = c.p("SendStatusForm[status]"), photoUUID = null;
        if (c.path.endsWith("sendPhotoStatus")) {
            JSONObject photo = upload(photoUUID = c.p("SendStatusForm[photoUUID]"));
            if (photo == null || !photo.getString("userId").equals(c.userId()))
                return fail("Photo not found");
        } else if (content.isBlank()) {
            return fail("Status cannot be blank");
        }
        JSONObject status = addStatus(c.user, c.user.getString("statusFeedUUID"), content, photoUUID);
        status.put("permissions", c.p("SendStatusForm[permissions]"));
        return ok().put("status", obj("timeUUID", status.get("timeUUID"), "photoUUIDs", new JSONArray(photoUUID == null ? List.of() : List.of(photoUUID))));
    }

    // In or Out

    private JSONObject inOrOutItem(JSONObject item, Call c) throws Exception
    {
        JSONObject votes = item.getJSONObject("votes"), out = new JSONObject(item.toString());
        out.remove("votes");
        JSONArray uuids = new JSONArray();
        for (JSONObject photo : photos)
            if (photo.getString("feedUUID").equals(item.getString("status_feed_id")))
                uuids.put(photo.getString("photoUUID"));
        int in = 0;
        for (String voter : strings(votes.names()))
            in += votes.getBoolean(voter) ? 1 : 0;
        return out.put("photoUUIDs", uuids).put("in_votes", in).put("out_votes", votes.length() - in).put("vote", votes.opt(c.userId()));
    }

    // Helpers shared with Results and Competitions

    String newId()
    {
        return "" + _nextId++;
    }

    static String now()
    {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static JSONObject ok()
    {
        return new JSONObject(Map.of("success", true));
    }

    static JSONObject fail(String error)
    {
        return new JSONObject(Map.of("success", false, "error", error));
    }

    /** An object from key/value pairs; null values are left out. */
    static JSONObject obj(Object... pairs) throws Exception
    {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2)
            o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    static List<JSONObject> objects(JSONArray array) throws Exception
    {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
            out.add(array.getJSONObject(i));
        return out;
    }

    static List<String> strings(JSONArray array) throws Exception
    {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
            out.add(array.getString(i));
        return out;
    }

    static JSONObject find(JSONArray array, String id) throws Exception
    {
        for (JSONObject o : objects(array))
            if (o.optString("id").equals(id))
                return o;
        return null;
    }

    /** A list of the reference data, or one of its entries by id. */
    List<JSONObject> ref(String key) throws Exception
    {
        return objects(data.getJSONArray(key));
    }

    JSONObject ref(String key, String id) throws Exception
    {
        return find(data.getJSONArray(key), id);
    }

    String name(String key, String id) throws Exception
    {
        JSONObject o = ref(key, id);
        return o == null ? "" : o.getString("name");
    }

    static <T> List<T> reversed(List<T> in)
    {
        List<T> out = new ArrayList<>(in);
        Collections.reverse(out);
        return out;
    }

    /** Rows after offset (empty = 0), at most one page. */
    static <T> List<T> page(List<T> rows, String offset)
    {
        int from = Math.min(offset.matches("\\d+") ? Integer.parseInt(offset) : 0, rows.size());
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }
}
