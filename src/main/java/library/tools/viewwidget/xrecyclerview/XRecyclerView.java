/*
 * Wraps the caller's adapter so a refresh header, any added header views and a load-more footer
 * sit around its items, and turns touch moves and scroll stops into requests on a LoadingListener.
 * Vertical moves feed RefreshHeader.onMove, and the action that ends the gesture calls
 * releaseAction, then onRefresh when a refresh starts. An idle scroll with the footer in view sets
 * isLoadingData, shows the loading text and calls onLoadMore. The caller ends these with
 * refreshComplete, loadMoreComplete or setNoMore, which reset the flags and texts that block
 * further requests.
 */
package library.tools.viewwidget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * Layout positions: 0 is the refresh header (always there, zero high unless pulled), then the added
 * headers, then the items of the adapter, then the load-more footer while loading more is enabled.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * An inner view type equal to one of these, or from TYPE_HEADER_BASE up to TYPE_HEADER_BASE
     * plus the header count minus one, is created as the matching fixed view instead of by the
     * inner adapter.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /**
     * Header height grows by half the finger's travel: a 40 px move adds 20 px.
     */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private RefreshHeader refreshHeader;
    private LoadingMoreFooter footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * isLoadingData blocks a second onLoadMore until loadMoreComplete or setNoMore clears it;
     * isNoMore blocks it until setNoMore(false), which refreshComplete calls.
     */
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * Raw Y of the last touch event; -1 marks that no gesture is being tracked.
     */
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footerView = new LoadingMoreFooter(context);
        // Starts hidden, so the footer takes no height until a load begins.
        footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Hides the footer at once; the notify below then drops its position from the count.
            footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true shows the refresh header and asks the listener for a refresh; false ends a refresh.
     */
    public void setRefreshing(boolean refreshing) {
        // With pull refresh off or no listener set, true does nothing at all.
        if (refreshing && pullRefreshEnabled && loadingListener != null) {
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            refreshHeader.setVisibleHeight(refreshHeader.getFullHeight());
            loadingListener.onRefresh();
        } else if (!refreshing) {
            refreshHeader.refreshComplete();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // Ending a refresh also clears the no-more flag and hides the footer, so load-more can be
        // asked for again.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * Ends a load; with true no further load-more is asked for until a refresh completes.
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        loadMoreComplete();
    }

    public boolean isLoadingMore() {
        return isLoadingData;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper is built for each adapter set; null clears it, and onScrollStateChanged
        // then returns early.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle stop counts, and none while a load, a no-more end or a refresh is in
        // progress.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null
                || !loadingMoreEnabled || isLoadingData || isNoMore
                || refreshHeader.getState() == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Positions come from LinearLayoutManager, which GridLayoutManager extends; with any other
        // manager load-more is never asked for.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // With no added headers and 5 items there are 7 positions (refresh header, items, footer
        // at 6), and loading starts once position 6 is visible. With no items the count is 2, not
        // above 1 + 1, so an empty list never asks for more.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // the footer is the last position: load more once it is on screen and there is content above
        if (lastVisible >= wrapAdapter.getItemCount() - 1 && wrapAdapter.getItemCount() > wrapAdapter.getHeadersCount() + 1) {
            isLoadingData = true;
            footerView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a child consumed ACTION_DOWN, the first event seen here is a move; starting from its
        // own Y makes that first delta zero instead of a jump from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && loadingListener != null) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // Skipping super while the header is open and not yet refreshing keeps the
                    // list from scrolling under the finger during a pull.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and every other action end the gesture; the header then either starts
                // a refresh, reported once here, or collapses.
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled && loadingListener != null) {
                    if (refreshHeader.releaseAction()) {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True while the refresh header has a parent, that is while the RecyclerView holds it as a
     * child; pulls reach the header only then.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Every change of the inner adapter is passed on as a full change, since its positions
            // are shifted here by the header count.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int getHeadersCount() {
            // Counts the refresh header too, so it is never below 1.
            return headerViews.size() + 1;
        }

        @Override
        public int getItemCount() {
            // With 2 added headers, 5 items and load-more on: 3 + 5 + 1 = 9 positions.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                // Position 1 is the first added header with type 10002, position 2 the second with
                // 10003.
                return TYPE_HEADER_BASE + position - 1;
            }
            int inner = position - getHeadersCount();
            if (inner < adapter.getItemCount()) {
                return adapter.getItemViewType(inner);
            }
            // Reached only for the last position, while the footer is counted.
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Each fixed row is a single view instance, so detach takes it out of any earlier
                // parent before a new holder wraps it.
                return new SimpleHolder(detach(refreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(detach(footerView));
            }
            if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
                return new SimpleHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows need no binding; only positions inside the inner range are
            // passed on, shifted back to the inner index.
            int inner = position - getHeadersCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner);
            }
        }

        private View detach(View view) {
            // A view can have only one parent, so RecyclerView could not add it while another
            // parent still holds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // RefreshHeader already carries RecyclerView params of height zero and keeps them; the
            // footer and added headers get full width and content height.
            if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
            // Keeps these holders out of the recycled pool, since their views are shared and moved
            // by detach rather than rebound.
            setIsRecyclable(false);
        }
    }
}
