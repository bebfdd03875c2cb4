/*
 * ViewPager adapter that builds each page from a data-binding layout. instantiateItem takes a view
 * from a small pool or inflates a new one, binds the item at that position, adds the view to the
 * container and hands the binding to the subclass's bindItem. destroyItem removes the page and
 * returns its view to the pool. Because getItemPosition answers POSITION_NONE, ViewPager recreates
 * the pages on each notifyDataSetChanged. postEvent sends "key,position" on the default EventBus
 * with code 20003.
 */
package library.adapter.baseadapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import library.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * ViewPager
 * <b>ViewPager自定义控件的使用方法：new CommPagerBindAdapter<Object,ItemPagerBinding>(context, R.layout.item_pager, items)实现bindItem方法</b>
 **/
public abstract class CommPagerBindAdapter<T, B extends ViewDataBinding> extends PagerAdapter {

    private int layoutResId;
    protected final Context context;
    protected List<T> items;
    /**
     * Keeps at most four released page views; a view released while the pool is full is not kept.
     */
    private Pools.Pool<View> viewPool = new Pools.SimplePool<View>(4);
    protected OnPageClickListener clickListener;


    public void setOnClickListener(OnPageClickListener listener) {
        clickListener = listener;
    }

    public interface OnPageClickListener {
        void onClick(View v, int position, String extensional);
    }

    public CommPagerBindAdapter(Context mContext, int layoutResId, List<T> list) {
        this.context = mContext;
        // The list is stored as given, without copying, and getCount calls size() on it, so it
        // must not be null.
        this.items = list;
        this.layoutResId = layoutResId;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View recyclingView = viewPool.acquire();
        View itemView;
        if (recyclingView == null) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), layoutResId, container, false);
            itemView = binding.getRoot();
        } else {
            itemView = recyclingView;
        }
        // bind returns the binding already attached to a view inflated through DataBindingUtil, so
        // fresh and pooled views are handled the same way.
        ViewDataBinding binding = DataBindingUtil.bind(itemView);
        // 7: binding variable id of the item
        binding.setVariable(7, items.get(position));

        container.addView(binding.getRoot());
        bindItem((B) binding, position, items.get(position));
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        viewPool.release(view);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself as the page object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 用于数据绑定
     *
     * @param binding  viewDataBinding
     * @param position
     */
    protected abstract void bindItem(B binding, int position, T data);

    // Posts "key,position" through the event bus
    public void postEvent(String key, int position) {
        EventMessage messageEvent = new EventMessage();
        messageEvent.code = 20003;
        messageEvent.setData(key + "," + position);
        EventBus.getDefault().post(messageEvent);
    }

}
