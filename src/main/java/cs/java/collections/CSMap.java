package cs.java.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its keys in insertion order, so request parameters go out in the order given.
 */
public class CSMap<K, V> extends LinkedHashMap<K, V>
{
    public static <K, V> V value(Map<K, V> map, K key)
    {
        return map == null ? null : map.get(key);
    }

    public V value(K key)
    {
        return get(key);
    }

    public boolean hasKey(K key)
    {
        return containsKey(key);
    }
}
