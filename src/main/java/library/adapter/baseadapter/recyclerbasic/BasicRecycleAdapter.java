/*
 * Abstract RecyclerView adapter base that turns a list of items into rows inflated from either one
 * fixed layout id or a LayoutProvider. onCreateViewHolder hands off to createItemViewHolder, which
 * resolves the layout for the view type and wraps the inflated view in an ItemViewHolder. Binding
 * is left to subclasses through bindItem.
 */
package library.adapter.baseadapter.recyclerbasic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import library.tools.commontools.LogUtils;

/**
 * 通用泛型Item
 */
public abstract class BasicRecycleAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected LayoutProvider<T> layoutProvider;
    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    public void setOnLongClickListener(OnItemLongClickListener listener){
        this.longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be set and non-null before RecyclerView asks for the count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no provider, every position reports type 0, so all rows share the fixed layout.
        return layoutProvider == null ? 0 : layoutProvider.getViewType(position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        LogUtils.d("11111111000000");

        // The local layoutId shadows the field: a provider maps the view type to a layout, and
        // without one the field's single layout is used.
        int layoutId = layoutProvider == null ? this.layoutId : layoutProvider.getLayoutId(viewType);
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ItemViewHolder(context, inflater.inflate(layoutId, parent, false));
    }

    public abstract void bindItem(ItemViewHolder holder, int position);


    /***  Listener ***/
    public interface OnItemClickListener{

    }

    interface OnItemLongClickListener{

    }




    /***  ViewHolder ******/

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private Context context;

        /**
         * Starts empty and is keyed by int ids.
         */
        private final SparseArray<View> views;

        public ItemViewHolder(Context context, View view) {
            super(view);
            this.view = view;
            this.context = context;
            this.views = new SparseArray<View>();
        }

    }

}
