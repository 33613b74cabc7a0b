package cs.java.lang;

/**
 * A value that can be read and set.
 */
public interface CSSetValue<T> extends CSValueInterface<T>
{
    public void setValue(T value);
}
