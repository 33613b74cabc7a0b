/*
 * Drives a ViewPager from a list of child controllers that are also pages. The adapter hands each
 * page's own view to the pager and takes it back out; reload replaces the list and adopts the new
 * pages; and page selection reruns the visibility update. _shownPage remembers which page was last
 * told it is showing, so viewShowing fires on a change of current page rather than on every
 * update.
 */
package cs.android.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cs.android.viewbase.CSViewController;
import cs.java.collections.CSList;

/**
 * Shows page controllers in a ViewPager with their titles on the tab strip. Pages follow the
 * pager's lifecycle; only the current page counts as shown, and it gets onViewShowing each time it
 * comes into view.
 */
public class CSPagerController<T extends CSPagerPage> extends CSViewController<ViewPager>
{
    private final CSList<T> _pages = new CSList<>();
    private CSViewController<?> _shownPage;
    private final PagerAdapter _adapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            return _pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return _pages.get(position).csPagerControllerTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = page(position).asView();
            // A page keeps the same view across instantiations, and addView fails for a view that
            // still has a parent, so the view is detached from its previous parent first.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages after
            // reload instead of keeping stale views.
            return POSITION_NONE;
        }
    };

    public CSPagerController(CSViewController<?> parent, int pagerId, int tabStripId)
    {
        super(parent, pagerId);
        asView().setAdapter(_adapter);
        asView().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateVisibilityChanged();
                invalidateOptionsMenu();
            }
        });
    }

    private CSViewController<?> page(int position)
    {
        return (CSViewController<?>) _pages.get(position);
    }

    /**
     * Replaces the pages; the old ones end.
     */
    public void reload(CSList<T> pages)
    {
        // The old pages are ended before the list is replaced, because page(i) reads from _pages.
        for (int i = 0; i < _pages.size(); i++) page(i).onDestroy();
        _pages.reload(pages);
        // Cleared so that the current page of the new list is told it is showing, even when it
        // sits at the same index.
        _shownPage = null;
        for (int i = 0; i < _pages.size(); i++) adopt(page(i));
        _adapter.notifyDataSetChanged();
        updateVisibilityChanged();
    }

    public CSList<T> controllers()
    {
        return _pages;
    }

    public void currentIndex(int index)
    {
        asView().setCurrentItem(index);
    }

    @Override
    protected boolean isShowing(CSViewController<?> child)
    {
        return isShowing() && _pages.indexOf(child) == asView().getCurrentItem();
    }

    @Override
    protected void updateVisibilityChanged()
    {
        // The current item can lie past the end, for example 0 when there are no pages, so it is
        // checked against the size.
        CSViewController<?> current = asView().getCurrentItem() < _pages.size() ? page(asView().getCurrentItem()) : null;
        if (!isShowing()) _shownPage = null;
        else if (current != null && current != _shownPage)
        {
            _shownPage = current;
            current.viewShowing();
        }
        super.updateVisibilityChanged();
    }
}
