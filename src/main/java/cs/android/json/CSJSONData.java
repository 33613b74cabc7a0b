package cs.android.json;

import cs.java.collections.CSList;
import cs.java.collections.CSMap;

import java.util.Iterator;

/**
 * Base of the data classes: a JSON object read through typed getters. Iterating it gives the
 * object's keys.
 */
public class CSJSONData implements Iterable<String>
{
    protected CSJSONObject _data;
    private String _childDataKey;
    private String _key;
    private int _index;

    public CSJSONData()
    {
        this(null);
    }

    public CSJSONData(CSJSONObject data)
    {
        _data = data == null ? new CSJSONObject() : data;
    }

    /**
     * Makes load read the payload under this key of the object it is given.
     */
    public void childDataKey(String key)
    {
        _childDataKey = key;
    }

    /**
     * With a child data key, the payload is the child; a reply without it (a failure) is kept whole
     * so its error can be read.
     */
    public void load(CSJSONObject json)
    {
        CSJSONObject child = _childDataKey == null || json == null ? null : json.getObject(_childDataKey);
        _data = child != null ? child : json == null ? new CSJSONObject() : json;
        onLoad(_data);
    }

    public void load(CSJSONData source)
    {
        load(source._data);
    }

    protected void onLoad(CSJSONObject json)
    {
    }

    public <T extends CSJSONData> T load(T target, String key)
    {
        return load(target, getObject(key));
    }

    public <T extends CSJSONData> T load(T target, CSJSONObject json)
    {
        target.load(json);
        return target;
    }

    public <T extends CSJSONData> T load(T target, CSJSONData parent, String key)
    {
        ((CSJSONData) target)._key = key;
        return load(target, parent.getObject(key));
    }

    /**
     * The key this item had in the object it was created from.
     */
    public String key()
    {
        return _key;
    }

    /**
     * The position this item had in the list it was created from.
     */
    public int index()
    {
        return _index;
    }

    public CSJSONObject asJSONObject()
    {
        return _data;
    }

    public CSJSONObject cloneObject()
    {
        return CSJSON.parse(_data.toJSONString()).asObject();
    }

    public String getString(String key)
    {
        return _data.getString(key);
    }

    public String getString(CSJSONObject object, String key)
    {
        return object == null ? null : object.getString(key);
    }

    public String getString(CSJSONData data, String key)
    {
        return data == null ? null : data.getString(key);
    }

    /**
     * Null when the key is missing; true, "true" and "1" are true.
     */
    public Boolean getBoolean(String key)
    {
        String value = getString(key);
        return value == null ? null : "true".equals(value) || "1".equals(value);
    }

    public boolean getBool(String key)
    {
        return Boolean.TRUE.equals(getBoolean(key));
    }

    public boolean getBool(CSJSONObject object, String key)
    {
        return object != null && object.getBoolean(key, false);
    }

    public Integer getInteger(String key)
    {
        Long value = getLong(key);
        return value == null ? null : value.intValue();
    }

    public Long getLong(String key)
    {
        try
        {
            return Math.round(Double.parseDouble(getString(key)));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public CSJSONData getData(String key)
    {
        CSJSONObject object = getObject(key);
        return object == null ? null : new CSJSONData(object);
    }

    public CSJSONObject getObject(String key)
    {
        return _data.getObject(key);
    }

    public CSJSONObject getObject(CSJSONObject object, String key)
    {
        return object == null ? null : object.getObject(key);
    }

    /**
     * An empty array when the key is missing, so it can be walked directly.
     */
    public CSJSONArray getArray(String key)
    {
        CSJSONType value = _data.get(key);
        CSJSONArray array = value == null ? null : value.asArray();
        return array == null ? CSJSON.createArray() : array;
    }

    /**
     * Arrays become lists, objects maps and other values text, all the way down; a missing key
     * gives an empty list.
     */
    public <T> CSList<T> getList(String key)
    {
        return getList(_data, key);
    }

    @SuppressWarnings("unchecked")
    public <T> CSList<T> getList(CSJSONObject object, String key)
    {
        CSJSONType value = object == null ? null : object.get(key);
        return value == null || value.asArray() == null ? new CSList<>() : (CSList<T>) plain(value);
    }

    @SuppressWarnings("unchecked")
    public <V> CSMap<String, V> getMap(String key)
    {
        CSJSONObject object = getObject(key);
        return object == null ? null : (CSMap<String, V>) plain(object);
    }

    public CSList<String> getStrings(String key)
    {
        return getList(key);
    }

    private static Object plain(CSJSONType value)
    {
        if (value.asArray() != null)
        {
            CSList<Object> list = new CSList<>();
            for (CSJSONType item : value.asArray()) list.add(plain(item));
            return list;
        }
        if (value.asObject() != null)
        {
            CSMap<String, Object> map = new CSMap<>();
            for (String key : value.asObject()) map.put(key, plain(value.asObject().get(key) == null ? new CSJSONType(null) : value.asObject().get(key)));
            return map;
        }
        return value.asString();
    }

    public void put(String key, Object value)
    {
        _data.put(key, value);
    }

    public void clear(String key)
    {
        _data.remove(key);
    }

    /**
     * An object under the key gives its items keyed, as createListByObject does.
     */
    public <T extends CSJSONData> CSList<T> createList(Class<T> type, String arrayKey)
    {
        CSJSONObject object = getObject(arrayKey);
        return object != null ? createListByObject(type, object) : createList(type, getArray(arrayKey));
    }

    public <T extends CSJSONData> CSList<T> createList(Class<T> type, CSJSONArray array)
    {
        CSList<T> list = new CSList<>();
        for (CSJSONType item : array)
        {
            T data = create(type, item.asObject());
            ((CSJSONData) data)._index = list.size();
            list.add(data);
        }
        return list;
    }

    public <T extends CSJSONData> CSList<CSList<T>> createListOfList(Class<T> type, String arrayKey)
    {
        return createListOfList(type, getArray(arrayKey));
    }

    public <T extends CSJSONData> CSList<CSList<T>> createListOfList(Class<T> type, CSJSONArray array)
    {
        CSList<CSList<T>> lists = new CSList<>();
        for (CSJSONType item : array)
            lists.add(item.asArray() == null ? new CSList<>() : createList(type, item.asArray()));
        return lists;
    }

    public <T extends CSJSONData> CSList<T> createListByObject(Class<T> type, String objectKey)
    {
        return createListByObject(type, getObject(objectKey));
    }

    /**
     * One item per property, in the object's order; each item's key() is its property name.
     */
    public <T extends CSJSONData> CSList<T> createListByObject(Class<T> type, CSJSONObject object)
    {
        CSList<T> list = new CSList<>();
        if (object == null) return list;
        for (String key : object)
        {
            T data = create(type, object.getObject(key));
            ((CSJSONData) data)._key = key;
            ((CSJSONData) data)._index = list.size();
            list.add(data);
        }
        return list;
    }

    private static <T extends CSJSONData> T create(Class<T> type, CSJSONObject json)
    {
        try
        {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T data = constructor.newInstance();
            data.load(json);
            return data;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(type.getName(), e);
        }
    }

    @Override
    public Iterator<String> iterator()
    {
        return _data.iterator();
    }

    @Override
    public String toString()
    {
        return _data.toJSONString();
    }
}
