/*
 * Base class for data-binding view models that holds title bar state, the binding and context,
 * navigators set by the owning screen, and a composite of Rx subscriptions released in onDestroy.
 * Its counting methods post EventMessage objects on the default EventBus, and CountServer turns
 * those into reports.
 */
package library.base;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.io.Serializable;

import library.view.nav.ActivityNavigator;
import library.view.nav.FragmentNavigator;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc<p>ViewModel基类</p>
 */
public abstract class BaseViewModel<B extends ViewDataBinding> extends BaseObservable implements Serializable {


    /*标题,btn显示与否*/
    private String baseTilte;//标题
    private boolean isLeftBtnShow = true;//是否显示左侧按钮
    private boolean isRightBtnShow;//是否显示右边按钮
    /*更新上级view/数据*/
    protected ActivityNavigator updataView;//更新上级View
    protected FragmentNavigator updataFragmnetView;//更新上级View
    /*订阅*/
    public Subscription subscription;//订阅对像
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Neither bind nor mContext is assigned in this class. setBaseTilte(int) reads mContext, so
     * mContext must be set before that call.
     */
    public B bind;
    public Context mContext;


    @Bindable
    public String getBaseTilte() {
        return baseTilte;
    }

    /**
     * Both title setters notify the same property id, so bound views reread getBaseTilte after
     * either one.
     */
    public void setBaseTilte(String baseTilte) {
        this.baseTilte = baseTilte;
        notifyPropertyChanged(3);
    }

    public void setBaseTilte(int baseTilte) {
        this.baseTilte =  mContext.getString(baseTilte);
        notifyPropertyChanged(3);
    }

    public boolean isLeftBtnShow() {
        return isLeftBtnShow;
    }

    public void setLeftBtnShow(boolean leftBtnShow) {
        isLeftBtnShow = leftBtnShow;
    }

    public boolean isRightBtnShow() {
        return isRightBtnShow;
    }

    public void setRightBtnShow(boolean rightBtnShow) {
        this.isRightBtnShow = rightBtnShow;
    }

    public void setUpdataView(ActivityNavigator updataView) {
        this.updataView = updataView;
    }

    public void onTitleBtnClick(View v) {

    }

    public void onDestroy() {
        // After this call, RxJava unsubscribes anything later added to the composite at once. The
        // separate subscription field is not released here.
        mCompositeSubscription.unsubscribe();
    }

    public void setUpdataFragmentView(FragmentNavigator updataFragmnetView) {
        this.updataFragmnetView = updataFragmnetView;
    }

    /**
     * 统计
     * @param code
     */
    public void doCount(String code) {
        EventMessage eventMessage = new EventMessage();
        // 20000 is the code CountServer matches for a buried-point report.
        eventMessage.code = 20000;
        eventMessage.setData(code);
        EventBus.getDefault().post(eventMessage);
    }

    public void doCreditsCount(String code,int time){
        EventMessage eventMessage = new EventMessage();
        eventMessage.code = 20003;
        // CountServer splits this string on commas, so code "A1" with time 30 travels as "A1,30".
        eventMessage.setData(code+","+time);
        EventBus.getDefault().post(eventMessage);
    }

}
