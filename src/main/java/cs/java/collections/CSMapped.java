package cs.java.collections;

/**
 * One entry of a map walked with CSLang.iterate(Map).
 */
public class CSMapped<V>
{
    private final String _key;
    private final V _value;

    public CSMapped(String key, V value)
    {
        _key = key;
        _value = value;
    }

    public String key()
    {
        return _key;
    }

    public V value()
    {
        return _value;
    }
}
