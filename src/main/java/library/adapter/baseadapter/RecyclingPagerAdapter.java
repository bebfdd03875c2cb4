package library.adapter.baseadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter that hands views removed from the pager back to getView as convertView, grouped
 * by view type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // getViewTypeCount runs inside the constructor, before subclass fields are set, so
        // overrides must not read instance state; it must return at least 1.
        recycler.setViewTypeCount(getViewTypeCount());


}


    @Override
    public void notifyDataSetChanged() {
        // The recycler never records active views, so this call only trims, emptying every scrap
        // list before pages rebuild.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }


    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        int viewType = getItemViewType(position);
        View scrapView = null;
        // a view type of -1 skips recycling
        if (viewType != -1) {
            // A scrap view of the same type is taken, preferring the one last shown at this same
            // position.
            scrapView = recycler.getScrapView(position, viewType);
        }
        // convertView is null or a view of the same type, possibly last shown at another position.
        View view = getView(position, scrapView, container);
        container.addView(view);
        return view;
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
        // The type is recomputed at removal, so getItemViewType must return the same value for a
        // position while its page is shown, or the view joins the wrong scrap list.
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their own view, so only identity matches.
        return arg0 == arg1;
    }

    /**
     * This method will be invoked when a view with a given position will be needed. You can create a view manually, or
     * inflate it from an XML layout file. View type for this view will be get from {@link #getItemViewType(int)}.
     * A non-null convertView is a recycled view of the same view type.
     *
     * @param position The position of the item within the adapter's data set whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of
     * an appropriate type before using. If it is not possible to convert this view to display the correct data, this
     * method can create a new view.
     * @param container The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * Returns the number of types of Views that will be created by {@link #getView}.
     *
     * @return the number of types of Views that will be created by this adapter.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Get the type of view specified by <code>position</code> that will be returned by {@link #getView(int, View,
     * ViewGroup)}. Returning -1 for a position skips recycling for it, so getView() gets a null convertView.
     *
     * @param position the position to return the view type for
     * @return integer value between 0 and {@link #getViewTypeCount()} - 1 OR -1
     */
    public int getItemViewType(int position) {
        return 0; // default all views to be the same type
    }


}
