/*
 * Hosts the main tabbed screen: FragmentSwitchController switches five tab fragments inside
 * R.id.tab_content from the tab RadioGroup, and each selected index is saved with SpManager. On
 * start it registers a connectivity receiver and requests a set of runtime permissions. Whatever
 * the answer, it then makes a one-shot AMap location fix, writes the result into
 * AppConfig.RegionNames, posts it as event 10000 and uploads it when a subject exam id is set.
 * When AppConfig.loginRequired is false, this screen rather than LoginActivity runs the update
 * check and install flow. A second back press within two seconds resets in-progress video records
 * and exits.
 */
package com.jalrodex.medicine.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.FragmentSwitchController;
import com.jalrodex.medicine.model.TabDataBean;
import com.jalrodex.medicine.entity.VideoRecord;
import com.jalrodex.medicine.presenter.UserPresenter;
import com.jalrodex.medicine.view.fragment.tabFragment.TabFind;
import com.jalrodex.medicine.view.fragment.tabFragment.TabLive;
import com.jalrodex.medicine.view.fragment.tabFragment.TabOwn;
import com.jalrodex.medicine.view.fragment.tabFragment.TabStudy;
import com.jalrodex.medicine.view.fragment.tabFragment.TabTK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import library.app.AppConfig;
import library.app.AppContext;
import library.base.EventMessage;
import library.tools.MPermissionUtils;
import library.tools.NetBroadcastReceiver;
import library.tools.ToastUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.cookie.VedioModelDao;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.httpTools.DownloadManager;
import library.tools.updateserver.UpdateUtils;
import library.tools.viewwidget.DialogUtils;
import library.view.BaseActivity;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class MainActivityTab extends BaseActivity<UserPresenter> implements AMapLocationListener {

    /**
     * Static flag for the two-press exit, separate from the one in LoginActivity.
     */
    private static Boolean exitFlag = false;
    /**
     * Used only to reset exitFlag two seconds after the first back press.
     */
    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2);
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetBroadcastReceiver netReceiver;
    /**
     * Created in initLocation and stopped, destroyed and nulled in onDestroy. On API 23 and later
     * it stays null until the permission request is answered.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Per-instance guard so checkUpdate opens the update dialog at most once for this activity,
     * even if event 20012 arrives again.
     */
    private boolean updateChecked = false;
    private AMapLocationClientOption locationOption = null;
    /**
     * Insertion order in initData gives TabTK position 0 through TabOwn position 4.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type dataType = new TypeToken<TabDataBean>() {
    }.getType();

    private FragmentSwitchController tabAdapter;

    @Override
    protected void initData() {
        // Calls agencyExamApp only while no findExamId is stored; TextUtils.isEmpty treats a null
        // and an empty value alike as unset.
        if (TextUtils.isEmpty(SpManager.getSPString("findExamId"))) {
            viewModel.agencyExamApp();
        }
        // Sets the alias that LoginActivity clears when the login screen opens.
        AppContext.getInstance().setAlias();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetBroadcastReceiver();
        registerReceiver(netReceiver, mFilter);
        // On API 23 and later, location waits for the permission request; before that it starts at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions();
        } else {
            initLocation();
        }
        // The update check runs here only when login is not required. LoginActivity covers the
        // opposite case, so one screen owns the check in each configuration.
        if (!AppConfig.loginRequired) {
            checkUpdate();
        }
        TabFind tabFind = new TabFind();
        fragments.add(new TabTK());
        fragments.add(new TabStudy());
        fragments.add(new TabLive());
        fragments.add(tabFind);
        fragments.add(new TabOwn());
        // The controller gets the fragment list, the container id and the tab group; the extra
        // listener receives the list index of the chosen tab.
        tabAdapter = new FragmentSwitchController(this, fragments, R.id.tab_content, viewModel.bind.tabGroup);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentSwitchController.OnCheckedExtraListener() {
            @Override
            public void onExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                System.out.println("Extra---- " + index + " checked!!! ");
                // Stores the chosen tab's index under the key index on every change.
                SpManager.setLInt("index", index);
                switch (index) {
                    default:
                        break;
                }
            }
        });
        // User info is fetched only for a logged-in session.
        if (SpManager.isLogin() && viewModel != null) {
            viewModel.getUserInfo();
        }
        viewModel.bind.optionalView.setVisibility(AppConfig.enableFlag ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases what initData and initLocation acquired: the receiver, the scheduler, and the
        // location client, which is stopped before being destroyed and nulled.
        super.onDestroy();
        unregisterReceiver(netReceiver);
        scheduler.shutdown();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Builds a one-shot, high-accuracy request that returns address fields, rejects mock locations
     * and skips the cache; the single result arrives in onLocationChanged.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置只定位一次
        locationOption.setOnceLocation(true);
        // 设置返回地址信息
        locationOption.setNeedAddress(true);
        // 不允许模拟位置
        locationOption.setMockEnable(false);
        // 关闭缓存
        locationOption.setLocationCacheEnable(false);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected Class getViewModelClass() {
        return UserPresenter.class;
    }

    @Override
    public void onDataUpdate(Object data, int deqtag) {
    }

    /**
     * Requests location, phone state, storage, filesystem-mount and camera permissions under
     * request code 1. Granted and denied both call initLocation, so location startup never depends
     * on the answer.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            MPermissionUtils.requestPermissionsResult(this, 1
                    , new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                            , Manifest.permission.CAMERA}
                    , new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            initLocation();
                        }

                        @Override
                        public void onPermissionDenied() {
                            initLocation();
                        }
                    });
        } else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissionUtils, which holds the listener given in
        // requestPermissions, before the base class sees it.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                exitFlag = false;
            }
        };
        // Same two-press rule as LoginActivity, except that resetDownloadingVideos runs before
        // exitApp so records with Stata 1 are reset before the app closes.
        if (!exitFlag) {
            exitFlag = true;
            ToastUtil.showShort("再按一次退出程序");
            scheduler.schedule(task, 2, TimeUnit.SECONDS);
        } else {
            resetDownloadingVideos();
            AppManager.getAppManager().exitApp();
        }
    }

    /**
     * 退出程序时把下载中的视频状态改掉
     */
    public void resetDownloadingVideos() {
        // Does nothing when the DAO is null or no row has Stata 1. Otherwise each matching row is
        // set to 0 and all are written back in one transaction; three matching rows become three
        // updates in a single updateInTx call.
        VedioModelDao dao = AppContext.getInstance().getDaoSession().getVedioModelDao();
        if (dao != null) {
            List<VideoRecord> list = dao.queryBuilder().where(VedioModelDao.Properties.Stata.eq(1)).list();
            if (list == null || list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStata(0);
            }
            dao.updateInTx(list);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only an error code of 0 is acted on. Any other result is dropped without a retry, and
        // because the client was set to locate once, no later fix follows.
        if (location.getErrorCode() == 0) {
            LogUtils.d("------------->" + location.getCountry());
            LogUtils.d("------------->" + location.getProvince());
            LogUtils.d("------------->" + location.getCity());
            LogUtils.d("------------->" + location.getLatitude());
            LogUtils.d("------------->" + location.getLongitude());
            AppConfig.RegionNames.countryName = location.getCountry();
            AppConfig.RegionNames.provinceName = location.getProvince();
            AppConfig.RegionNames.cityName = location.getCity();
            AppConfig.RegionNames.selectedDistrict = location.getAddress();
            AppConfig.RegionNames.districtName = location.getDistrict();
            // Latitude and longitude are stored in selectedProvince and selectedCity as text with
            // ten decimals, so 39.9 becomes 39.9000000000.
            AppConfig.RegionNames.selectedProvince = String.format("%.10f", location.getLatitude());
            AppConfig.RegionNames.selectedCity = String.format("%.10f", location.getLongitude());
            //发送事件
            EventMessage eventMessage = new EventMessage();
            // Event 10000 is posted after every RegionNames field is set, so subscribers read the
            // new values.
            eventMessage.code = 10000;
            EventBus.getDefault().post(eventMessage);
            //上传用户位置
            if (!TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamId)) {
                viewModel.userPoint();
            }
        }
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.code) {
            case 20012:
                // Event 20012 re-runs the update check when login is not required; updateChecked
                // stops a repeat from opening a second dialog.
                if (!AppConfig.loginRequired) {
                    checkUpdate();
                }
                break;
        }
    }

    public void checkUpdate() {
        // Needs non-empty lastKeyword and lastValue. updateChecked is set before isChecked is
        // tested, so a call that finds isChecked false still closes the check for this instance.
        if (!TextUtils.isEmpty(AppConfig.SearchState.lastKeyword) && !TextUtils.isEmpty(AppConfig.SearchState.lastValue) && !updateChecked) {
            updateChecked = true;
            if (AppConfig.SearchState.isChecked) {
                UpdateUtils.showUpDataDialog(context, AppConfig.SearchState.lastValue, AppConfig.SearchState.isSelected, AppConfig.SearchState.lastKeyword, new DownloadManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A completed download hands over to installUpdate.
                        installUpdate();
                    }

                    @Override
                    public void onProgress(double total, double current) {
                        // Percent done, capped at 99 until onResponse: 256 of 1024 gives 25, and
                        // 1024 of 1024 gives 100, shown as 99. The size label divides total twice
                        // by 1024, so 10485760 becomes 10.0 before formatting with an M suffix.
                        int a = (int) ((current * 100) / total);
                        UpdateUtils.pBar.setProgress(a >= 100 ? 99 : a);
                        UpdateUtils.pBar.setProgressNumberFormat(NumberFormatUtil.oneDecimal(total / 1024 / 1024) + "M");
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the unknown-sources settings page opened with 10086; installUpdate checks
        // the grant again and asks once more if it is still missing.
        if (requestCode == 10086) {
            installUpdate();
        }
    }

    private void installUpdate() {
        if (UpdateUtils.pBar != null && UpdateUtils.pBar.isShowing()) {
            UpdateUtils.pBar.cancel();
        }
        // From Android 8.0 the install waits on the unknown-apps grant, and without it a confirm
        // dialog leads to settings. With the grant, or before 8.0, UpdateUtils.down runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (!b) {
                DialogUtils.showSureDialog(this, "安装应用需要打开未知来源权限，请去设置中开启权限", "确认", new DialogUtils.ISingleBtnDialogCallBack() {
                    @Override
                    public void doSure() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            openUnknownSourceSettings();
                        }
                    }
                });
            } else {
                UpdateUtils.down();
            }
        } else {
            UpdateUtils.down();
        }

    }

    /**
     * Opens the per-app unknown-sources settings page; the result comes back to onActivityResult
     * with 10086.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourceSettings() {
        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(i, 10086);
    }
}
