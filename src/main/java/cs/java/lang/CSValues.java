/*
 * Contract for an object that exposes its values as a CSList of T.
 */
package cs.java.lang;

import cs.java.collections.CSList;

public interface CSValues<T>
{
    public CSList<T> values();
}
