package cs.java.lang;

/**
 * A mutable holder, passed where a callee answers through it (as onBack's consume flag).
 */
public class CSValue<T> implements CSValueInterface<T>
{
    private T _value;

    public CSValue(T value)
    {
        _value = value;
    }

    @Override
    public T getValue()
    {
        return _value;
    }

    public void set(T value)
    {
        _value = value;
    }
}
