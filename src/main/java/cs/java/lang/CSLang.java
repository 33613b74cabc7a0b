/*
 * Static helpers imported across the app. The set and empty overloads decide presence, and the
 * overload chosen depends on the argument's static type, so one value can answer differently
 * through set(Object) and empty(Object). Parsing numbers and dates from text falls back to 0 or
 * null instead of throwing, while I/O and encoding failures come back as unchecked exceptions
 * through exception(). Logging goes to the application's logger and is dropped while no
 * application exists.
 */
package cs.java.lang;

import android.widget.Toast;

import cs.android.CSAndroidApplication;
import cs.android.json.CSJSON;
import cs.android.json.CSJSONObject;
import cs.android.json.CSJSONType;
import cs.android.lang.CSDoLater;
import cs.android.lang.CSLogger;
import cs.android.lang.CSWork;
import cs.android.viewbase.CSContextController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSIteration;
import cs.java.collections.CSList;
import cs.java.collections.CSMap;
import cs.java.collections.CSMapped;
import cs.java.event.CSEvent;
import cs.java.event.CSEventImpl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The short static helpers the app is written with: null and emptiness tests, conversions, text,
 * collections, events, delayed work and logging.
 */
public final class CSLang
{
    /**
     * 62 letters and digits; generateRandomStringOfLength draws each character from these with
     * equal chance.
     */
    private static final String RANDOM_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One SecureRandom shared by every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * No instances: every member is static.
     */
    private CSLang()
    {
    }

    public static boolean is(Object o)
    {
        return o != null;
    }

    public static boolean no(Object o)
    {
        return o == null;
    }

    /**
     * Null and "" are unset; a blank " " counts as set.
     */
    public static boolean set(String s)
    {
        return s != null && !s.isEmpty();
    }

    public static boolean set(int n)
    {
        return n != 0;
    }

    /**
     * Null and FALSE both count as unset, so a missing flag reads as off.
     */
    public static boolean set(Boolean b)
    {
        return Boolean.TRUE.equals(b);
    }

    /**
     * Not null; a collection, map or array also not empty, a text not "" and a number not 0.
     */
    public static boolean set(Object o)
    {
        // Checked by kind: an empty collection, map, "" or array is unset, and so is any Number
        // whose double value is 0, such as 0L or -0.0; NaN is not equal to 0, so it counts as set.
        if (o instanceof Collection) return !((Collection<?>) o).isEmpty();
        if (o instanceof Map) return !((Map<?, ?>) o).isEmpty();
        if (o instanceof CharSequence) return ((CharSequence) o).length() > 0;
        if (o instanceof Number) return ((Number) o).doubleValue() != 0;
        // Array.getLength handles primitive arrays too, so an int[0] is unset.
        if (o != null && o.getClass().isArray()) return Array.getLength(o) > 0;
        return o != null;
    }

    public static boolean empty(String s)
    {
        return !set(s);
    }

    /**
     * Only tests null: an empty list or "" passed as a plain Object is not empty here, unlike
     * !set(Object).
     */
    public static boolean empty(Object o)
    {
        return o == null;
    }

    public static boolean empty(Collection<?> items)
    {
        return !set(items);
    }

    /**
     * An int argument widens to this overload, so empty(0) is true.
     */
    public static boolean empty(double n)
    {
        return n == 0;
    }

    /**
     * Stops at the first null; called with no values it returns true.
     */
    public static boolean allIs(Object... values)
    {
        for (Object value : values)
            if (value == null) return false;
        return true;
    }

    /**
     * Any 0 gives false; NaN passes, as it is not equal to 0.
     */
    public static boolean allSet(double... values)
    {
        for (double value : values)
            if (value == 0) return false;
        return true;
    }

    public static boolean hasItems(Collection<?> items)
    {
        return set(items);
    }

    public static boolean equal(Object a, Object b)
    {
        return Objects.equals(a, b);
    }

    public static boolean instanceOf(Object o, Class<?> type)
    {
        // A null object gives false, as Class.isInstance does.
        return type.isInstance(o);
    }

    public static boolean containsNoCase(String text, String part)
    {
        // Both sides are lowered with the default locale; a null text or part gives false.
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * 0 for a missing or unreadable number, so sums and progress bars can use it directly.
     */
    public static Integer asInt(String s)
    {
        try
        {
            // Trims first, so " 42 " gives 42; null, "", "4.2" and "3000000000" (beyond int) all
            // land in the catch and give 0.
            return Integer.valueOf(s.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Same fallback as asInt: "1e3" gives 1000.0, while null or "abc" gives 0.
     */
    public static double asDouble(String s)
    {
        try
        {
            return Double.parseDouble(s.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * The text of the value; null gives "", which the server reads as "not given".
     */
    public static String stringify(Object value)
    {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Joins the values that have text with the separator.
     */
    public static String stringify(String separator, Object... values)
    {
        StringBuilder text = new StringBuilder();
        for (Object value : values)
        {
            // A value whose text is empty, null included, is skipped entirely, so stringify(", ",
            // "a", null, "", 3) gives "a, 3" with no doubled separator.
            if (!set(stringify(value))) continue;
            if (text.length() > 0) text.append(separator);
            text.append(value);
        }
        return text.toString();
    }

    public static String stringf(String format, Object... args)
    {
        // Uses the default locale, so %.1f may print a decimal comma.
        return String.format(format, args);
    }

    public static String nullAsString(Object value)
    {
        return stringify(value);
    }

    public static CSTextInterface string()
    {
        // Each call returns a new, separate text.
        return new CSText("");
    }

    public static CSTextInterface string(String initial)
    {
        return new CSText(initial);
    }

    public static String urlEncode(String s)
    {
        try
        {
            // Form encoding, so a space becomes "+"; Java guarantees UTF-8, so the checked
            // exception is only wrapped here, not expected.
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (IOException e)
        {
            throw exception(e);
        }
    }

    public static String[] toStringArray(List<String> items)
    {
        // The zero-length array lets toArray allocate one of the list's size.
        return items.toArray(new String[0]);
    }

    public static String[] strings(Object... values)
    {
        String[] strings = new String[values.length];
        // Null values become "" through stringify, so the array holds no nulls.
        for (int i = 0; i < values.length; i++) strings[i] = stringify(values[i]);
        return strings;
    }

    public static CSList<String> toNames(CSValues<? extends CSName> items)
    {
        return toNames(items.values());
    }

    public static CSList<String> toNames(List<? extends CSName> items)
    {
        CSList<String> names = list();
        for (CSName item : items) names.add(item.name());
        return names;
    }

    public static String id(CSID item)
    {
        // A null item gives a null id.
        return item == null ? null : item.id();
    }

    public static <T extends CSID> T findById(CSValues<T> items, String id)
    {
        // Linear scan that returns the first match; a null id matches an item whose id is null,
        // and no match gives null.
        for (T item : items.values())
            if (equal(item.id(), id)) return item;
        return null;
    }

    public static <T> T first(T[] items)
    {
        // An empty array gives null.
        return items.length > 0 ? items[0] : null;
    }

    public static <T> CSList<T> sort(CSList<T> list, Comparator<T> comparator)
    {
        // Sorts in place and returns the same list; Collections.sort is stable, so equal items
        // keep their order.
        Collections.sort(list, comparator);
        return list;
    }

    public static int compare(Integer a, Integer b)
    {
        // Both must be non-null, since unboxing a null throws NullPointerException.
        return Integer.compare(a, b);
    }

    public static <T> CSList<T> list()
    {
        return new CSList<>();
    }

    @SafeVarargs
    public static <T> CSList<T> list(T... items)
    {
        return new CSList<>(Arrays.asList(items));
    }

    public static <T> CSList<T> list(List<? extends T> items)
    {
        return new CSList<>(items);
    }

    public static <K, V> CSMap<K, V> map()
    {
        return new CSMap<>();
    }

    /**
     * Alternating keys and values.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> CSMap<K, V> map(Object... keysAndValues)
    {
        CSMap<K, V> map = new CSMap<>();
        // Walks pairs while both halves exist, so an odd trailing key is dropped: ("a", 1, "b")
        // gives {a=1}. A repeated key keeps its first position with the last value, and the
        // unchecked casts only fail where a value is later read as K or V.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        return map;
    }

    public static <T> CSIteration<T> iterate(Iterable<T> items)
    {
        return new CSIteration<>(items);
    }

    public static <V> CSIteration<CSMapped<V>> iterate(Map<String, V> map)
    {
        CSList<CSMapped<V>> entries = list();
        // Entries are first copied into a new list in the map's order, and the iteration walks
        // that list rather than the map itself.
        for (Map.Entry<String, V> entry : map.entrySet()) entries.add(new CSMapped<>(entry.getKey(), entry.getValue()));
        return new CSIteration<>(entries);
    }

    public static CSJSONType json(String text)
    {
        return CSJSON.parse(text);
    }

    public static CSJSONObject json(Map<?, ?> map)
    {
        return new CSJSONObject(map);
    }

    public static <T> CSEvent<T> event()
    {
        return new CSEventImpl<>();
    }

    public static void fire(CSEvent<Void> event)
    {
        // Listeners of a Void event receive null.
        event.fire(null);
    }

    public static <T> void fire(CSEvent<T> event, T argument)
    {
        event.fire(argument);
    }

    public static void fire(CSRun run)
    {
        // A null run is ignored, as is a null callback in run below.
        if (run != null) run.run();
    }

    public static <T> void run(CSRunWith<T> callback, T value)
    {
        if (callback != null) callback.run(value);
    }

    public static CSDoLater doLater(int delayMillis, CSRun run)
    {
        return new CSDoLater(delayMillis, run);
    }

    public static CSDoLater doLater(CSRun run)
    {
        return doLater(0, run);
    }

    public static CSWork schedule(int periodMillis, CSRun run)
    {
        return new CSWork(periodMillis, run);
    }

    public static long currentTime()
    {
        return System.currentTimeMillis();
    }

    public static String generateRandomStringOfLength(int length)
    {
        StringBuilder text = new StringBuilder();
        // A length of 0 or less gives "".
        for (int i = 0; i < length; i++) text.append(RANDOM_CHARACTERS.charAt(RANDOM.nextInt(RANDOM_CHARACTERS.length())));
        return text.toString();
    }

    public static String dateFormat(Date date)
    {
        // The default locale's medium date style; dateFormatParse reads that same style back.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String timeFormat(Date date)
    {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    /**
     * Reads back what dateFormat wrote; null when it can't.
     */
    public static Date dateFormatParse(String text)
    {
        try
        {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).parse(text);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static Date timeFormatParse(String text)
    {
        try
        {
            // Unparseable text gives null, as in dateFormatParse.
            return DateFormat.getTimeInstance(DateFormat.SHORT).parse(text);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns no bytes; neither stream is closed or flushed
        // here.
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
    }

    public static String asString(InputStream in)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoding as UTF-8 only after every byte is read keeps a multi-byte character split
            // across chunks intact; the input stream stays open.
            return out.toString(StandardCharsets.UTF_8.name());
        }
        catch (IOException e)
        {
            throw exception(e);
        }
    }

    public static void close(Closeable closeable)
    {
        try
        {
            // A null closeable is skipped, and a failing close is logged as a warning, not thrown.
            if (closeable != null) closeable.close();
        }
        catch (IOException e)
        {
            warn(e);
        }
    }

    private static CSLogger logger()
    {
        // Null until the application exists, so every log call below is dropped until then.
        return CSContextController.application() == null ? null : CSContextController.application().logger();
    }

    /**
     * Info goes to the log only in debug mode; warnings and errors always do.
     */
    public static void info(Object... values)
    {
        if (logger() != null && CSContextController.application().isDebugMode()) logger().info(values);
    }

    public static <T> T info(T value)
    {
        // Wrapping the value in an Object[] hands it to the varargs overload as one element;
        // returning it lets the call sit inline, as in return info(result).
        info(new Object[]{value});
        return value;
    }

    public static void warn(Object... values)
    {
        if (logger() != null) logger().warn(values);
    }

    public static void warn(Throwable t)
    {
        if (logger() != null) logger().warn(t);
    }

    public static void error(Object... values)
    {
        if (logger() != null) logger().error(values);
    }

    public static void error(Throwable t)
    {
        if (logger() != null) logger().error(t);
    }

    /**
     * Logs the values as an error and shows them briefly on screen.
     */
    public static void alert(Object... values)
    {
        error(values);
        // The toast joins the values with spaces and skips null or empty ones.
        Toast.makeText(CSAndroidApplication.applicationInstance(), stringify(" ", values), Toast.LENGTH_LONG).show();
    }

    public static RuntimeException exception(Throwable cause)
    {
        // Returned rather than thrown, so callers write throw exception(e); an unchecked cause
        // passes through unwrapped.
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
    }

    public static RuntimeException exception(String message, Object... details)
    {
        // exception("Missing", "id", 5) gives "Missing id 5"; with no details the message ends in
        // a space.
        return new RuntimeException(message + " " + stringify(" ", details));
    }

    public static String createTraceString(Throwable t)
    {
        // A null throwable gives "".
        if (t == null) return "";
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
