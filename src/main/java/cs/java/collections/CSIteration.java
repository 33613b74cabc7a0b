package cs.java.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A for-each source that knows the position of the current item and can remove it from the list it
 * walks, or walk it from the end.
 */
public class CSIteration<T> implements Iterable<T>, Iterator<T>
{
    private final List<T> _list;
    private int _index = -1;
    private boolean _reverse;

    public CSIteration(Iterable<T> items)
    {
        if (items instanceof List) _list = (List<T>) items;
        else
        {
            _list = new ArrayList<>();
            for (T item : items) _list.add(item);
        }
    }

    public int index()
    {
        return _index;
    }

    /**
     * Walks from the end; index() still gives the item's position in the list.
     */
    public CSIteration<T> reverse()
    {
        _reverse = true;
        return this;
    }

    @Override
    public Iterator<T> iterator()
    {
        _index = _reverse ? _list.size() : -1;
        return this;
    }

    @Override
    public boolean hasNext()
    {
        return _reverse ? _index > 0 : _index + 1 < _list.size();
    }

    @Override
    public T next()
    {
        return _list.get(_reverse ? --_index : ++_index);
    }

    /**
     * Removes the current item; the walk goes on with the one that followed it.
     */
    @Override
    public void remove()
    {
        _list.remove(_index);
        if (!_reverse) _index--;
    }
}
