/*
 * Base fragment that inflates its layout, creates a view model by reflection and binds the two.
 * onCreateView builds the binding and gives the view model the host activity as context and this
 * fragment as its view. onViewCreated then calls initView, so subclasses find viewModel and
 * rootView ready there. EventBus registration, when enabled, spans onCreate to onDestroy, and the
 * navigation helpers act on the hosting activity.
 */
package library.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import library.base.BaseViewModel;
import library.base.EventMessage;
import library.tools.commontools.KeyboardUtils;
import library.view.nav.FragmentNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Fragment需要继承此类
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment implements View.OnClickListener, FragmentNavigator {

    /**
     * The inflated layout returned from onCreateView; null until that runs.
     */
    protected View rootView;
    protected Context context;
    protected VM viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldRegisterEventBus()) {
            this.registerEventBus();
        }
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    @Override
    public <T> void onDataUpdate(T object) {
        if (viewModel == null) {
            return;
        }
    }

    private void initBinding(LayoutInflater inflater, ViewGroup container) {
        try {
            // attachToRoot is false so the fragment manager adds the view to the container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            // The view model class needs an accessible no-argument constructor; failures are only
            // printed.
            this.viewModel = getViewModelClass().newInstance();
            viewModel.bind = DataBindingUtil.bind(rootView);
            // Uses binding variable id 17, the same id BaseActivity uses.
            viewModel.bind.setVariable(17, viewModel);
            // context and the view model's mContext both point at the host activity, which is null
            // if the fragment is not attached.
            viewModel.mContext = context = getActivity();
            viewModel.setUpdataFragmentView(this);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.initBinding(inflater, container);
        // Detaches rootView from any parent it still has, because a view with a parent cannot be
        // added to another container.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null)
            p.removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops the view model and context references before unregistering from EventBus.
        viewModel = null;
        context = null;
        if (shouldRegisterEventBus()) {
            this.unregisterEventBus();
        }
        super.onDestroy();
    }

    /**
     * 关闭activity
     */
    public void closeFragment() {
        KeyboardUtils.hideKeywordMethod(getActivity());
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }


    @Override
    public void navigateTo(Intent to, boolean isClose) {
        startActivity(to);
        // With isClose true the host activity finishes after the new activity has been started.
        if(isClose) {
            closeFragment();
        }else {
            KeyboardUtils.hideKeywordMethod(getActivity());
        }
    }

    @Override
    public void navigateToNewTask(Intent to, boolean isClose) {
        // Same flags as BaseActivity.launchActivityNewTask: an existing instance of the target is
        // brought forward and the activities above it are cleared.
        to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(to);
        if(isClose) {
            closeFragment();
        }else {
            KeyboardUtils.hideKeywordMethod(getActivity());
        }
    }


    /* **************************** EventBus **************************** */

    /**
     * 是否需要注册EventBus
     */
    public boolean shouldRegisterEventBus() {
        // Defaults to false; returning true registers in onCreate and unregisters in onDestroy.
        return false;
    }

    /**
     * 注册EventBus
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 解除注册EventBus
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected abstract Class<VM> getViewModelClass();

    /**
     * EventBus 回调 主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
    }

    public void onEvent(EventMessage message) {
    }

    /**
     * EventBus 回调 子线程
     */

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EventMessage message) {
    }

    /**
     * EventBus 回调  后台线程 如果发布事件处于主线程则另起子线程去运行，否则还是在当前线程运行
     */

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventMessage message) {
    }

    @Override
    public void onClick(View v) {

    }

    public void postEvent(String key) {
        EventMessage message = new EventMessage();
        // Code 20000 with the key alone as data, whereas BaseActivity.postEvent sends code 20003
        // with "key,flag".
        message.code = 20000;
        message.setData(key);
        EventBus.getDefault().post(message);
    }
}
