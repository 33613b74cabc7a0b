package cs.android.view.list;

import cs.java.collections.CSList;
import cs.java.lang.CSValues;

/**
 * One row of a sectioned list: a data row, a header or a space between sections.
 */
public class CSListRow<T>
{
    public enum RowTypes
    {
        Row, SectionSpace, SectionHeader, TableHeader
    }

    private final RowTypes _type;
    private final T _data;
    private final int _index;

    public CSListRow(RowTypes type, T data, int index)
    {
        _type = type;
        _data = data;
        _index = index;
    }

    public RowTypes type()
    {
        return _type;
    }

    public T data()
    {
        return _data;
    }

    public int index()
    {
        return _index;
    }

    /**
     * A table header, then a row for each item.
     */
    public static <T> CSList<CSListRow<T>> rowsFromList(CSList<T> items)
    {
        CSList<CSListRow<T>> rows = new CSList<>();
        rows.add(new CSListRow<>(RowTypes.TableHeader, null, 0));
        for (int i = 0; i < items.size(); i++) rows.add(new CSListRow<>(RowTypes.Row, items.get(i), i));
        return rows;
    }

    /**
     * A section of rows for each list, with a space between sections.
     */
    public static <T> CSList<CSListRow<T>> rowsFromLists(CSList<CSList<T>> lists)
    {
        CSList<CSListRow<T>> rows = new CSList<>();
        for (CSList<T> items : lists)
        {
            if (rows.hasItems()) rows.add(new CSListRow<>(RowTypes.SectionSpace, null, 0));
            for (int i = 0; i < items.size(); i++) rows.add(new CSListRow<>(RowTypes.Row, items.get(i), i));
        }
        return rows;
    }

    /**
     * For each group a header row, then a row for each of its members; those rows carry the group
     * and the member's index in it.
     */
    public static <D extends CSValues<?>> CSList<CSListRow<D>> rowsFromListDatas(CSList<D> groups)
    {
        CSList<CSListRow<D>> rows = new CSList<>();
        for (int group = 0; group < groups.size(); group++)
        {
            D data = groups.get(group);
            rows.add(new CSListRow<>(RowTypes.SectionHeader, data, group));
            for (int i = 0; i < data.values().size(); i++) rows.add(new CSListRow<>(RowTypes.Row, data, i));
        }
        return rows;
    }
}
