package cs.android.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Map;

/**
 * Builds, converts and parses JSON for the data classes, on Android's org.json.
 */
public final class CSJSON
{
    private CSJSON()
    {
    }

    public static CSJSONObject createJSONObject()
    {
        return new CSJSONObject();
    }

    public static CSJSONArray createArray()
    {
        return new CSJSONArray(new JSONArray());
    }

    public static CSJSONArray createArray(Object... items)
    {
        CSJSONArray array = createArray();
        for (Object item : items) array.add(item);
        return array;
    }

    /**
     * Maps, collections and data objects become JSON text; data objects through asJSONObject, so a
     * class can choose what it sends.
     */
    public static String toJSONString(Object value)
    {
        return String.valueOf(toJSON(value));
    }

    /**
     * The JSON value at the top of text, or null when text is not JSON.
     */
    public static CSJSONType parse(String text)
    {
        try
        {
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray ? new CSJSONType(value) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    static Object toJSON(Object value)
    {
        if (value instanceof CSJSONData) return ((CSJSONData) value).asJSONObject()._value;
        if (value instanceof CSJSONType) return ((CSJSONType) value)._value;
        if (value instanceof Map)
        {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) put(object, String.valueOf(entry.getKey()), entry.getValue());
            return object;
        }
        if (value instanceof Collection)
        {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) array.put(toJSON(item));
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    static void put(JSONObject object, String key, Object value)
    {
        try
        {
            object.put(key, toJSON(value));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(key, e);
        }
    }
}
