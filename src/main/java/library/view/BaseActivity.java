/*
 * Base for screens that pair a layout with a view model created by reflection. onCreate registers
 * the activity with AppManager, instantiates the class from getViewModelClass and binds the layout
 * from getLayoutId. It then gives the view model the binding, the context and this activity,
 * records the screen size once, optionally registers with EventBus and calls initData last, so
 * subclasses can use viewModel and its binding inside initData. Navigation helpers hide the soft
 * keyboard or finish through closeActivity. onDestroy undoes the AppManager and EventBus
 * registrations made in onCreate.
 */
package library.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalrodex.medicine.R;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.tools.commontools.KeyboardUtils;
import library.tools.manager.AppManager;
import library.view.nav.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有activity需要继承此类
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity implements View.OnClickListener, ActivityNavigator {

    /**
     * Same object as this activity, set in onCreate.
     */
    protected Context context;
    protected VM viewModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's default background drawable so only the layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(null);
        AppManager.getAppManager().addActivity(this);
        try {
            // The view model class needs an accessible no-argument constructor; otherwise
            // newInstance throws and the exception is only printed.
            viewModel = getViewModelClass().newInstance();
            viewModel.bind = DataBindingUtil.setContentView(this, getLayoutId());
            // Exposes the view model to the layout under binding variable id 17, so the layout's
            // variable must carry that id.
            viewModel.bind.setVariable(17, viewModel);
            // Passes this activity to the view model only after the binding has been set on it.
            viewModel.setUpdataView(this);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        viewModel.mContext = this;
        context = this;
        // Runs before initData so the stored screen size is already available there.
        initScreenSize();
        if (shouldRegisterEventBus()) {
            this.registerEventBus();
        }
        this.initData();
    }

    @Override
    public void onBackPressed() {
        // Back press goes through closeActivity, so the keyboard is hidden before the activity
        // finishes.
        closeActivity();
    }

    protected abstract Class<VM> getViewModelClass();

    /**
     * 初始化一些页面数据
     */
    protected abstract void initData();

    /**
     * 获取当前页面的布局id
     */
    protected abstract int getLayoutId();

    @Override
    public void onDataUpdate(Object obj, int requestCode) {
        if (viewModel == null) {
            return;
        }
    }

    /**
     * 获取屏幕宽高
     */
    protected void initScreenSize() {
        // 取得界面宽高
        if (AppConfig.serverType == 0 || AppConfig.primaryIndex == 0) {
            // Measured only while either stored value is still 0, so the first activity to start
            // fills AppConfig.serverType with the width and AppConfig.primaryIndex with the height
            // in pixels; on a 1080x1920 display they become 1080 and 1920 and later activities
            // skip this.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            AppConfig.serverType = dm.widthPixels;
            AppConfig.primaryIndex = dm.heightPixels;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //移除堆栈中的Activity记录
        AppManager.getAppManager().finishActivity(this);

        // The view model's onDestroy, the unsubscribe and the nulling only run when it holds a
        // subscription; otherwise the view model is left as is.
        if (viewModel != null) {
            if (viewModel.subscription != null) {
                viewModel.onDestroy();
                viewModel.subscription.unsubscribe();
                viewModel = null;
            }
        }

        // Must match the registration made in onCreate, since EventBus keeps a reference to every
        // registered subscriber.
        if (shouldRegisterEventBus()) {
            this.unregisterEventBus();
        }
        super.onDestroy();
    }

    /**
     * 关闭activity
     */
    protected void closeActivity() {
        // 隐藏键盘
        KeyboardUtils.hideKeywordMethod(this);
        this.finish();
    }

    protected void launchActivity(Intent intent, boolean isClose) {
        // The new activity starts before this one finishes, so with isClose true the caller is
        // replaced by the target.
        startActivity(intent);
        if (isClose) {
            closeActivity();
        }else{
            KeyboardUtils.hideKeywordMethod(this);
        }
    }

    protected void launchActivityNewTask(Intent intent, boolean isClose) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and
        // finishes the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        if (isClose) {
            closeActivity();
        }else{
            KeyboardUtils.hideKeywordMethod(this);
        }
    }

    protected void launchForResult(Intent intent, int requestCode) {
        KeyboardUtils.hideKeywordMethod(this);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void navigateTo(Intent to, boolean isColse) {
        launchActivity(to, isColse);
    }

    @Override
    public void navigateToNewTask(Intent to, boolean isColse) {
        launchActivityNewTask(to, isColse);
    }

    @Override
    public void finishPage() {
        closeActivity();
    }

    @Override
    public void navigateForResult(Intent to, int requestCode) {
        launchForResult(to, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any view with id R.id.back that uses this activity as its click listener behaves
            // like the back key.
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * 设置文字不随手机字体的大小改变而改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Forces font scale 1 on every call, so text sizes ignore the system font size setting;
        // updateConfiguration applies this to the Resources before they are returned.
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /* **************************** EventBus **************************** */

    /**
     * 是否需要注册EventBus
     */
    public boolean shouldRegisterEventBus() {
        // Defaults to false; a subclass returning true is registered in onCreate and unregistered
        // in onDestroy, so the value must stay the same between those calls.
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


    /**
     * EventBus 回调 主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
    }

    /**
     * EventBus 回调 主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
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

    public void onBackBtnClick(View v) {
        KeyboardUtils.hideKeywordMethod(this);
        closeActivity();
    }

    public void postEvent(String key, int flag) {
        EventMessage message = new EventMessage();
        // Code 20003 marks the event, and the data joins key and flag with a comma, e.g. key
        // "order" and flag 2 give "order,2"; every registered EventMessage subscriber receives it.
        message.code = 20003;
        message.setData(key + "," + flag);
        EventBus.getDefault().post(message);
    }
}
