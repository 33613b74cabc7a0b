/*
 * Wraps an org.json JSONObject with typed reads. get hides both missing keys and JSON null behind
 * a Java null, and the string and object getters build on it. put sends values through CSJSON, so
 * maps, collections and data objects are converted first; the map constructor converts a whole map
 * the same way.
 */
package cs.android.json;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object; iterating it gives its keys.
 */
public class CSJSONObject extends CSJSONType implements Iterable<String>
{
    public CSJSONObject()
    {
        this(new JSONObject());
    }

    public CSJSONObject(JSONObject object)
    {
        super(object);
    }

    public CSJSONObject(Map<?, ?> map)
    {
        this((JSONObject) CSJSON.toJSON(map));
    }

    JSONObject json()
    {
        return (JSONObject) _value;
    }

    public CSJSONObject put(String key, Object value)
    {
        CSJSON.put(json(), key, value);
        return this;
    }

    public CSJSONType get(String key)
    {
        Object value = json().opt(key);
        // A missing key and an explicit null look the same here; contains tells them apart,
        // because has is true for a key mapped to JSON null.
        return value == null || value == JSONObject.NULL ? null : new CSJSONType(value);
    }

    public String getString(String key)
    {
        CSJSONType value = get(key);
        return value == null ? null : value.asString();
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return json().optBoolean(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue)
    {
        // optInt also converts numeric strings and truncates decimals, so 2.7 gives 2; anything
        // else gives the default.
        return json().optInt(key, defaultValue);
    }

    public CSJSONObject getObject(String key)
    {
        CSJSONType value = get(key);
        return value == null ? null : value.asObject();
    }

    public boolean contains(String key)
    {
        return json().has(key);
    }

    public void remove(String key)
    {
        json().remove(key);
    }

    public int getSize()
    {
        return json().length();
    }

    public String toJSONString()
    {
        return json().toString();
    }

    @Override
    public Iterator<String> iterator()
    {
        return json().keys();
    }
}
