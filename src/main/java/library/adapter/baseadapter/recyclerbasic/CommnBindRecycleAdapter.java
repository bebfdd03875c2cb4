/*
 * Data-binding RecyclerView adapter whose rows are inflated with DataBindingUtil from a fixed
 * layout id or from a LayoutProvider, as chosen by the constructor. createItemViewHolder keeps the
 * binding and the resolved layout id on each holder. onBindViewHolder goes through bindItem, which
 * puts the item into binding variable 7 and then calls the subclass's bindData with the item and
 * its layout id. postMessageEvent broadcasts a string on the default EventBus.
 */
package library.adapter.baseadapter.recyclerbasic;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import library.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

public abstract class CommnBindRecycleAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter {

    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected LayoutProvider<T> layoutProvider;

    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is made by createItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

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


    /**
     * Fixed-layout form: layoutProvider stays null, so every row is type 0 and uses layoutId.
     */
    public CommnBindRecycleAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Provider form: layoutId stays 0 and the provider alone picks view types and layouts.
     */
    public CommnBindRecycleAdapter(Context context, List<T> items, LayoutProvider<T> layoutProvider) {
        this.context = context;
        this.layoutProvider = layoutProvider;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return layoutProvider == null ? 0 : layoutProvider.getViewType(position);
    }

    /**
     * The layout id lets a subclass branch its binding code when the provider supplies several
     * layouts.
     */
    protected abstract void bindData(B binding, ItemViewHolder holder, T item,int layoutId);

    public void bindItem(ItemViewHolder holder, int position) {
        // Unchecked cast. The outer class may call the holder's private getBinding, and the
        // binding returned is the one inflated for this holder.
        B binding = (B) holder.getBinding();
        // 7 为数据绑定中条目变量的编号
        binding.setVariable(7, items.get(position));
        // The layout id is recomputed from the view type the same way createItemViewHolder chose
        // it, so it equals holder.getLayoutId(); without a provider it is simply layoutId.
        bindData(binding, holder, items.get(position),
                layoutProvider == null ? layoutId : layoutProvider.getLayoutId(getItemViewType(position)));
    }



    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // 如果有对应的layoutProvider则使用其提供的布局，否则使用固定的layoutId
        int layoutId = layoutProvider != null ? layoutProvider.getLayoutId(viewType) : this.layoutId;
        // The binding's root becomes the item view; attachToRoot is false because RecyclerView
        // attaches rows itself.
        B binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        ItemViewHolder holder = new ItemViewHolder(binding.getRoot());
        // Storing the binding lets later binds reuse it instead of inflating or looking views up
        // again.
        holder.setBinding(binding);
        holder.setLayoutId(layoutId);

        return holder;
    }


    /**
     * 事件分发实体，切记用时需要导入EventBus的包
     * @param phoneStr  具体参数需改为实际类型
     */
    public void postMessageEvent(String phoneStr){
        EventMessage msg = new EventMessage();
        // Subscribers tell this event apart by code 20000; the string travels as the message data.
        msg.code = 20000;
        msg.setData(phoneStr);
        EventBus.getDefault().post(msg);
    }


    /***  Listener ***/
    public interface OnItemClickListener{
        void onClick(View itemView,int position,String selectTag);
    }

    interface OnItemLongClickListener{

    }


    /***  ViewHolder ******/
    public final class ItemViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

        /**
         * Null until setBinding runs, right after construction in createItemViewHolder.
         */
        private B binding;

        private int layoutId;

        public ItemViewHolder(View view) {
            super(view);
        }

        public void setBinding(B binding) {
            this.binding = binding;
        }

        private B getBinding() {
            return binding;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }
    }
}
