/*
 * Base adapter for ListView-style widgets whose rows are built with data binding. getView picks a
 * layout, taken from the LayoutProvider when one is set and otherwise from the constructor. It
 * then inflates a new binding or reuses the one attached to the recycled view, sets the item on
 * it, and lets the subclass finish through bindItem. postEvent sends a string key on the default
 * EventBus with code 20000.
 */
package library.adapter.baseadapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import library.adapter.provider.LayoutProvider;
import library.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

public abstract class BindingListAdapter<T, B extends ViewDataBinding> extends BaseAdapter {

    protected int layoutResId;
    protected final Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected OnItemClickListener itemClickListener;
    protected LayoutProvider<T> layoutProvider;

    public void setOnClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position, String extensional);
    }

    public BindingListAdapter(Context mContext, int layoutResId, List<T> list) {
        // A null list becomes an empty list, so getCount returns 0 instead of throwing.
        this.items = list == null ? new ArrayList<T>() : list;
        this.context = mContext;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end yields null rather than throwing, and getView then binds that
        // null as the item.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Without a provider, two types are reported, matching the 0 and 1 that getItemViewType
        // returns; with a provider, the count is the provider's count plus one.
        return layoutProvider != null ? layoutProvider.getViewTypeCount() + 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a provider, 1 marks a real item and 0 a position past the end; with a provider,
        // items.get(position) is called, so the position must be in range.
        return layoutProvider != null ? layoutProvider.getItemViewType(position, items.get(position)) : (position >= items.size() ? 0 : 1);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewDataBinding binding;
        final T data = getItem(position);
        if (layoutProvider != null) this.layoutResId = layoutProvider.getLayoutResId(position, data);
        if (contentView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId, viewGroup, false);
        } else {
            binding = DataBindingUtil.getBinding(contentView);
        }
        // 7: binding variable id of the item
        binding.setVariable(7, data);
        bindItem((B) binding, position, data);
        return binding.getRoot();
    }

    /**
     * 用于数据绑定
     *
     * @param binding  viewDataBinding
     * @param position
     * @param item     item
     */
    protected abstract void bindItem(B binding, int position, T item);


    // Posts the key through the event bus
    public void postEvent(String key) {
        EventMessage messageEvent = new EventMessage();
        messageEvent.code = 20000;
        messageEvent.setData(key);
        EventBus.getDefault().post(messageEvent);
    }
}
