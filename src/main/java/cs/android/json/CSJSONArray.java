/*
 * Wraps an org.json JSONArray: add converts each item through CSJSON.toJSON before appending it,
 * and reads hand out new CSJSONType wrappers around the stored values.
 */
package cs.android.json;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array; iterating it gives its values.
 */
public class CSJSONArray extends CSJSONType implements Iterable<CSJSONType>
{
    public CSJSONArray(JSONArray array)
    {
        super(array);
    }

    JSONArray json()
    {
        return (JSONArray) _value;
    }

    public void add(Object item)
    {
        json().put(CSJSON.toJSON(item));
    }

    /**
     * Null past the end or where the value is not an object.
     */
    public CSJSONObject getObject(int index)
    {
        Object value = json().opt(index);
        // opt gives null past the end, and asObject then returns null for any value that is not an
        // object, such as a number.
        return value == null ? null : new CSJSONType(value).asObject();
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
    public Iterator<CSJSONType> iterator()
    {
        // The wrappers are collected when iteration starts, so items added during the loop are not
        // visited; JSON null elements are wrapped, not skipped.
        List<CSJSONType> values = new ArrayList<>();
        for (int i = 0; i < json().length(); i++) values.add(new CSJSONType(json().opt(i)));
        return values.iterator();
    }
}
