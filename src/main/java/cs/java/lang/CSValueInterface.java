/*
 * Generic contract for an object that hands back a single value of type T.
 */
package cs.java.lang;

public interface CSValueInterface<T>
{
    public T getValue();
}
