/*
 * Drives the settings screen. It shows the version hint and cache size, toasts when the two
 * switches change, clears cached data and downloaded course files, opens the about and password
 * pages, and logs out. The presenter is its own switch listener and the callback of the exit
 * confirmation dialog, so confirming there leads into logout for a signed-in user. clearCache and
 * setClearPoint measure the cache the same way, from the app cache plus the files under dirVedio.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.TabDataBean;
import com.jalrodex.medicine.binding.ActivitySetingBinding;
import com.jalrodex.medicine.view.activity.AboutUsActivity;
import com.jalrodex.medicine.view.activity.ChangePwdActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;

import java.lang.reflect.Type;

import library.app.AppConfig;
import library.app.AppContext;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.AppUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.fileutils.FileSizeUtil;
import library.tools.fileutils.FileUtils;
import library.tools.glidetools.DataCleanManager;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.viewwidget.DialogUtils;

public class SettingPresenter extends BaseViewModel<ActivitySetingBinding> implements CompoundButton.OnCheckedChangeListener, DialogUtils.IdialogCallBack {
    public boolean isVisitor;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<TabDataBean>() {
    }.getType();
    /**
     * This is compared with the measured size; being 0, any positive size counts as cached data.
     */
    private int cacheSize = 0; // 判断是否有缓存文件
    /**
     * This folder of course files on external storage is measured and emptied together with the
     * app cache.
     */
    private String dirVedio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/system/data/curreSystem";

    public void setTitle() {
        setBaseTilte(R.string.seting_title);
    }

    public void initListener() {
        bind.selectMsg.setOnCheckedChangeListener(this);
        bind.selectDown.setOnCheckedChangeListener(this);
    }

    public void setInfo() {
        // With isChecked set, the version name is shown beside the point with the text_size_22
        // padding; otherwise a fixed string is shown with the text_size_13 padding.
        if (AppConfig.SearchState.isChecked) {
            bind.versionPoint.setVisibility(View.VISIBLE);
            bind.versionText.setText(AppUtils.getVersionName(mContext));
            bind.versionText.setPadding(0, 0, (int) mContext.getResources().getDimension(R.dimen.text_size_22), 0);
        } else {
            bind.versionPoint.setVisibility(View.INVISIBLE);
            bind.versionText.setText(mContext.getString(R.string.seting_newVersion));
            bind.versionText.setPadding(0, 0, (int) mContext.getResources().getDimension(R.dimen.text_size_13), 0);
        }
        bind.nowVersionText.setText(mContext.getString(R.string.seting_nowVersion) + AppUtils.getVersionName(mContext));
        setClearPoint();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switches only report their new state in a toast; nothing is stored here.
        switch (buttonView.getId()) {
            case R.id.select_msg:
                if (isChecked) {
                    ToastUtil.showShort("开启消息接收");
                } else {
                    ToastUtil.showShort("关闭消息接收");
                }
                break;
            case R.id.select_down:
                if (isChecked) {
                    ToastUtil.showShort("开启wifi下载");
                } else {
                    ToastUtil.showShort("关闭wifi下载");
                }
                break;
        }
    }

    @Override
    public void doSure() {
        logout(false);
    }

    @Override
    public void doCanle() {
    }

    /**
     * Visitors are logged out at once. Signed-in users confirm first, and doSure then calls
     * logout(false).
     */
    public void exit(View v) {
        if (isVisitor) {
            logout(true);
        } else {
            DialogUtils.showSureDialog(mContext, R.string.seting_titles, R.string.seting_sureExit, this);
        }
    }

    private void logout(boolean isVisitor) {
        // Phone and user id are read before clearLoginInfo and written back after it, so they
        // survive logout; for a visitor nothing is cleared.
        String phone = SpManager.getLString("phone");
        String userId = SpManager.getLString("userId");
        if (!isVisitor) {
            SpManager.clearLoginInfo();
        }
        //保存填写的手机号码
        SpManager.setLString("phone", phone);
        SpManager.setLString("userId", userId);

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("isToMain", false);
        intent.putExtra("isVisitor", isVisitor);
        // The current top activity is saved with AppManager before the login page is opened.
        AppManager.getAppManager().saveStackTopActivity();
        updataView.navigateToNewTask(intent, true);
    }

    public void clearCache(View v) {
        try {
            // The size is measured before anything is deleted. Course records and files in
            // dirVedio are removed whatever the size. The app cache is cleared and the toast shown
            // only when the size is at least cacheSize, which holds for any non-negative size
            // while cacheSize is 0.
            double conventional = DataCleanManager.getSizeMB(mContext) + FileSizeUtil.getFileOrFilesSize(dirVedio, 3);// 缓存文件大小
            // 清除課程數據
            AppContext.getInstance().getDaoSession().getVedioModelDao().deleteAll();
            FileUtils.delAllFile(dirVedio);
            if (conventional >= cacheSize) {
                DataCleanManager.clearAllCache(mContext);
                ToastUtil.showShort(mContext.getString(R.string.seting_clearSucssess));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setClearPoint();
    }

    public void aboutUs(View v) {
        updataView.navigateTo(new Intent(mContext, AboutUsActivity.class), false);
    }

    public void changePwd(View v) {
        // Without a network the password page is not opened, and a toast explains why.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            updataView.navigateTo(new Intent(mContext, ChangePwdActivity.class), false);
        }
    }

    /**
     * 设置清除标识
     */
    public void setClearPoint() {
        try {
            // A size above cacheSize shows clearPoint and hides the size text. A size of 0 hides
            // the point and shows the text, for example 0.0M, since a double is appended.
            double conventional = DataCleanManager.getSizeMB(mContext) + FileSizeUtil.getFileOrFilesSize(dirVedio, 3);// 缓存文件大小
            bind.clearPoint.setVisibility(conventional > cacheSize ? View.VISIBLE : View.INVISIBLE);
            bind.cacheSizeText.setVisibility(conventional > cacheSize ? View.INVISIBLE : View.VISIBLE);
            bind.cacheSizeText.setText(conventional + "M");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
