/*
 * Backs a product detail screen with two fragment pages, an order button and a video-watch timer.
 * getAdapter builds both pages once from the public fields, so the host must set those fields
 * before the first call; reloadData then asks both pages to refresh. checkToken compares a hashed
 * local token with the server result. On a match it starts a one-second Handler loop that counts
 * seconds and calls doCreditsCount each time the count reaches timeRule. On a mismatch it clears
 * login data and opens LoginActivity.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityAssistantDetailBinding;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SureOrderActivity;
import com.jalrodex.medicine.view.fragment.hotClassFragment.DetailFragment;
import com.jalrodex.medicine.view.fragment.hotClassFragment.ShiTinglFragment;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.agency.AgencyInfo;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.MD5Util;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ProductDetailPresenter2 extends BaseViewModel<ActivityAssistantDetailBinding> {


    public int timeRule = 600;//观看视频计一次积分所需的秒数
    /**
     * Seconds counted by runnableCredites since the last credit report; it is reset to 0 after
     * each report.
     */
    public int time;

    private List<Fragment> fragments = new ArrayList<>();
    private CommPagerFragmentAdapter fragmentAdapter;
    public int payStatus;
    public String groupGoodsType;
    public String originalPrice;
    public String productCode;
    public String teacherName;
    public String productName;
    public String orderNo;
    public String sourceDataBase;
    public String productExam;
    private ShiTinglFragment shiTinglFragment;
    private DetailFragment detailFragment;
    public String from;

    /**
     * The fragments and adapter are created only on the first call. Later calls return the same
     * adapter and ignore a new FragmentManager or changed fields.
     */
    public CommPagerFragmentAdapter getAdapter(FragmentManager fragmentManager) {
        if (fragmentAdapter == null) {
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fragmentManager, fragments);
            shiTinglFragment = new ShiTinglFragment(teacherName, productCode, productName, from, orderNo, sourceDataBase, productExam);
            detailFragment = new DetailFragment(productCode, productName, from, sourceDataBase, productExam, groupGoodsType);
            fragments.add(shiTinglFragment);
            fragments.add(detailFragment);
        }
        return fragmentAdapter;
    }

    /**
     * getAdapter must have run first, since both fragments are created there.
     */
    public void reloadData() {
        shiTinglFragment.refreshData();
        detailFragment.refreshData();
    }

    public void nowGet(View view) {
        // Tourists get a toast and, from its callback, go to LoginActivity with isToMain set.
        // Everyone else goes straight to SureOrderActivity with SureOrderType 0.
        if (TextUtils.equals("" + SpManager.getLString("touristUser"), "true")) {
            ToastUtil.showToastCallBack(mContext.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                @Override
                public void doCallBack() {
                    Intent intent = new Intent();
                    intent.putExtra("isToMain", true);
                    intent.setClass(ProductDetailPresenter2.this.mContext, LoginActivity.class);
                    updataView.navigateTo(intent, false);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, SureOrderActivity.class);
            intent.putExtra("productCode", productCode);
            intent.putExtra("productName", productName);
            intent.putExtra("SureOrderType", 0);
            intent.putExtra("groupGoodsType", groupGoodsType);
            intent.putExtra("sourceDataBase", sourceDataBase);
            updataView.navigateTo(intent, false);
        }
        // doCount runs in both branches, so the tap is counted for tourists too.
        doCount("mall_order");
    }


    public Runnable runnableCredites = new Runnable() {
        public void run() {
            // The check comes before the increment. With timeRule 600 and time starting at 0, the
            // first report fires on the 601st run, when time has reached 600. time is then reset,
            // the increment makes it 1, and later reports come every 600 runs.
            if (timeRule == time) {
                doCreditsCount("LOOK_VIDEO", timeRule);
                time = 0;
            }
            //每秒迭加，作为timer
            handler.postDelayed(this, 1000);
            // The increment sits inside the log argument, so removing this log line would also
            // stop time from advancing.
            LogUtils.d("timer===" + time++);
        }
    };

    /**
     * Handler() binds to the looper of the thread that builds this presenter, and runnableCredites
     * runs there.
     */
    public Handler handler = new Handler();

    public void checkToken() {
        // Without a network nothing is sent, so the credit timer does not start.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            HttpRequestBean httpRequestBean = new HttpRequestBean();
            httpRequestBean.setPath("/v1/publicuser/userinfo/" + "token");
            AgencyInfo agencyInfo = new AgencyInfo();
            httpRequestBean.setBsrqBean(agencyInfo);
            httpRequestBean.setRequestMethod("GET");
            subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    //服务端返回的token中不含本地token，说明账号已在其他设备登录
                    boolean contains = false;
                    try {
                        // The local token is MD5-hashed, uppercased, hashed again and uppercased.
                        // That string must appear somewhere in the result text for the session to
                        // count as current.
                        String md5 = MD5Util.getMD5Str(MD5Util.getMD5Str(SpManager.getLString("token")).toUpperCase()).toUpperCase();
                        contains = (response.getResult() + "").contains(md5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This sits in finally, so an exception while hashing leaves contains
                        // false and still shows the re-login toast.
                        if (!contains) {
                            ToastUtil.showToastCallBack("您的账号已在其他设备登录，请重新登录", 2, new ToastUtil.ItoastCallBack() {
                                @Override
                                public void doCallBack() {
                                    SpManager.clearLoginInfo();
                                    // After clearing stored login info, it starts LoginActivity
                                    // from the app's current activity rather than from mContext.
                                    AppManager.getAppManager().currentActivity().startActivity(new Intent(AppManager.getAppManager().currentActivity(), LoginActivity.class));
                                }
                            });
                        }
                    }
                    // The timer starts only after a match; a mismatch or a request failure leaves
                    // it stopped.
                    if (contains) {
                        startRunnableCredites();
                    }
                }

                @Override
                public void onFailure(int returnCode, String message) {
                }
            });
        }
    }

    /**
     * The first run comes one second after this call. Each call adds another self-reposting loop,
     * so calling twice advances time twice per second.
     */
    public void startRunnableCredites() {
        handler.postDelayed(runnableCredites, 1000);
    }
}
