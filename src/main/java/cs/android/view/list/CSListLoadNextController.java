/*
 * Adds a hidden loading footer to the list and watches scrolling. When the end is visible,
 * onEndReached fires onLoadNext and shows the footer, and any data change hides it again.
 * _firedAtCount stops repeated requests for the same list length and is reset on each reload.
 */
package cs.android.view.list;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import cs.java.event.CSEvent;

import static cs.java.lang.CSLang.event;

/**
 * Asks for the next page when the list is scrolled to its end: onLoadNext fires once for each
 * list length since the list was last reloaded, and the loading footer shows until the list changes.
 */
public class CSListLoadNextController
{
    public final CSEvent<Void> onLoadNext = event();
    private final CSListController<?> _list;
    private final View _loading;
    /**
     * -1 means nothing has been requested since the last reload. For example, at 20 items it fires
     * once, then fires again only after loadAdd brings the count to 40.
     */
    private int _firedAtCount = -1;

    public CSListLoadNextController(CSListController<?> list, int loadingLayoutId)
    {
        _list = list;
        _loading = LayoutInflater.from(list.context()).inflate(loadingLayoutId, list.asView(), false);
        _loading.setVisibility(View.GONE);
        list.addFooter(_loading);
        list.asView().setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
            {
                // totalCount includes the footer, so the end counts as reached when the footer
                // comes into view.
                if (visibleCount > 0 && firstVisible + visibleCount >= totalCount) onEndReached();
            }
        });
        list.onReload.add((registration, value) -> _firedAtCount = -1);
        list.adapter().registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                _loading.setVisibility(View.GONE);
            }
        });
    }

    public void onEndReached()
    {
        int count = _list.data().size();
        // An empty list never asks for more, so the first page must be loaded some other way.
        if (count == 0 || count == _firedAtCount) return;
        _firedAtCount = count;
        _loading.setVisibility(View.VISIBLE);
        onLoadNext.fire(null);
    }
}
