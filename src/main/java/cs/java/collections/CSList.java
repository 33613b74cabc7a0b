package cs.java.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An ArrayList with the short forms the app uses. at, first and last give null instead of throwing
 * when there is no such item.
 */
public class CSList<T> extends ArrayList<T>
{
    public CSList()
    {
    }

    public CSList(Collection<? extends T> items)
    {
        super(items);
    }

    public T at(int index)
    {
        return index >= 0 && index < size() ? get(index) : null;
    }

    public T first()
    {
        return at(0);
    }

    public T last()
    {
        return at(size() - 1);
    }

    public int count()
    {
        return size();
    }

    public boolean hasItems()
    {
        return !isEmpty();
    }

    public int index(T item)
    {
        return indexOf(item);
    }

    public int lastIndex()
    {
        return size() - 1;
    }

    public boolean has(T item)
    {
        return contains(item);
    }

    public T put(T item)
    {
        add(item);
        return item;
    }

    public CSList<T> insert(int index, T item)
    {
        add(index, item);
        return this;
    }

    /**
     * A null list adds nothing.
     */
    public CSList<T> append(List<? extends T> items)
    {
        if (items != null) addAll(items);
        return this;
    }

    public boolean delete(T item)
    {
        return remove(item);
    }

    /**
     * Replaces the contents and keeps this instance, so holders of it see the new items.
     */
    public CSList<T> reload(List<? extends T> items)
    {
        clear();
        return append(items);
    }

    /**
     * A new list in the reverse order; this one is left as it is.
     */
    public CSList<T> reverse()
    {
        CSList<T> reversed = new CSList<>(this);
        Collections.reverse(reversed);
        return reversed;
    }
}
