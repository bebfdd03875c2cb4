/*
 * A started service that listens on the default EventBus while it is alive and turns counting
 * messages into POST requests. onCreate registers and onDestroy unregisters, so messages posted
 * outside that window are not reported. onEventMainThread runs on the main thread and drops every
 * message unless the network is up, the user is logged in and the user is not flagged as a
 * tourist. It then routes code 20000 to reportBuriedPoint and code 20003 to reportCredits. Both
 * report methods ignore the server's reply.
 */
package library.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalrodex.medicine.request.BuriedPointInfo;
import com.jalrodex.medicine.request.CreditManageInfo;

import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountServer extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // The tourist flag is stored as a string, so only the exact text "true" marks a tourist.
        boolean isTouristUser = TextUtils.equals(SpManager.getLString("touristUser"), "true");
        if (NetworkUtils.isNetworkAvailable(AppManager.getAppManager().currentActivity()) && SpManager.isLogin() && !isTouristUser) {
            switch (event.code) {
                case 20000:
                    LogUtils.d("统计------>" + event.getData());
                    reportBuriedPoint(event.getData()+"");
                    break;
                case 20003:
                    LogUtils.d("学分统计------>" + event.getData());
                    // The data comes from BaseViewModel.doCreditsCount as "code,time". For "A1,30"
                    // this gives creditCodeInfo ["A1", "30"].
                    String[] creditCodeInfo=((String)event.getData()).split(",");
                    reportCredits(creditCodeInfo[0],creditCodeInfo[1]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上报
     */
    public void reportBuriedPoint(String pointCode) {
        BuriedPointInfo buriedPointInfo = new BuriedPointInfo();
        buriedPointInfo.setBuriedPointCode(pointCode);
        // The user id is read from preferences at send time and is not carried in the message.
        buriedPointInfo.setUserId(SpManager.getLString("userId"));

        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/report/BuriedPoint/buriedPoint");
        request.setBsrqBean(buriedPointInfo);
        request.setRequestMethod("POST");
        RxRetrofitClient.getClient()
                .execute(request, null, new LoadingDialog(AppManager.getAppManager().currentActivity(), false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * This method is public, so it can be called without the checks in onEventMainThread. It
     * repeats the tourist check itself but not the network or login checks.
     */
    public void reportCredits(String  creditCode,String viewTime) {
        boolean isTouristUser = TextUtils.equals(SpManager.getLString("touristUser"), "true");
        if (isTouristUser)
            return;
        CreditManageInfo creditManageInfo = new CreditManageInfo();
        creditManageInfo.setCreditManageCode(creditCode);
        creditManageInfo.setLookTime(viewTime);
        creditManageInfo.setMobile(SpManager.getLString("phone"));
        creditManageInfo.setCreditUserId(SpManager.getLString("userId"));
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/report/creditStatistic/addScore");
        request.setBsrqBean(creditManageInfo);
        request.setRequestMethod("POST");

        // Both callbacks are empty, so a failed credit report is neither retried nor surfaced.
        RxRetrofitClient.getClient()
                .execute(request, null, new LoadingDialog(AppManager.getAppManager().currentActivity(), false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }
}
