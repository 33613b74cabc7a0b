/*
 * Holds any parsed JSON value and offers typed views of it; asObject and asArray wrap the same
 * underlying value, or return null when the value is of another kind.
 */
package cs.android.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Any JSON value.
 */
public class CSJSONType
{
    final Object _value;

    CSJSONType(Object value)
    {
        _value = value;
    }

    public CSJSONObject asObject()
    {
        return _value instanceof JSONObject ? new CSJSONObject((JSONObject) _value) : null;
    }

    public CSJSONArray asArray()
    {
        return _value instanceof JSONArray ? new CSJSONArray((JSONArray) _value) : null;
    }

    /**
     * Numbers and booleans as their text, JSON null as null.
     */
    public String asString()
    {
        // An absent value (Java null) and JSON null both give null.
        return _value == null || _value == JSONObject.NULL ? null : _value.toString();
    }

    @Override
    public String toString()
    {
        return String.valueOf(_value);
    }
}
