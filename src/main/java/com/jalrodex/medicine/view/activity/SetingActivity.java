/*
 * Drives the settings screen and the in-app update path. initData treats the user as a visitor
 * when the stored touristUser value equals "true"; it then hides the account section and turns the
 * exit entry into a red login entry. checkUp shows the update dialog using values from
 * AppConfig.SearchState. Accepting the dialog calls startUpdateDownload, which on API 26 and above
 * first needs the install-unknown-apps permission and otherwise calls UpdateUtils.down. A trip to
 * the system settings screen returns through onActivityResult with request code 10086, which
 * retries the download.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SettingPresenter;

import library.app.AppConfig;
import library.tools.ToastUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.httpTools.DownloadManager;
import library.tools.updateserver.UpdateUtils;
import library.tools.viewwidget.DialogUtils;
import library.view.BaseActivity;

import okhttp3.Request;

public class SetingActivity extends BaseActivity<SettingPresenter>  {

    @Override
    protected Class<SettingPresenter> getViewModelClass() {
        return SettingPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.isVisitor=TextUtils.equals(SpManager.getLString("touristUser"),"true");
        viewModel.bind.layoutAccount.setVisibility(viewModel.isVisitor?View.GONE:View.VISIBLE);
        viewModel.bind.tvExit.setTextColor(viewModel.isVisitor? Color.parseColor("#ff3b3b"):Color.BLACK);
        viewModel.bind.tvExit.setText(viewModel.isVisitor?R.string.login_title:R.string.seting_exit);
        viewModel.setTitle();
        viewModel.initListener();
        viewModel.setInfo();
        viewModel.bind.tvAbout.setText("关于青禾学堂");
        viewModel.bind.tvAbout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seting;
    }
    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is a static field on UpdateUtils, so it is dismissed here when this
        // screen goes away.
        if (UpdateUtils.pBar!=null){
            UpdateUtils.pBar.dismiss();
            UpdateUtils.pBar.cancel();
        }
    }

    public void checkUp(View view) {
        // With no stored keyword, the tap does nothing. If SearchState.isChecked is set, the
        // update dialog opens; otherwise the seting_newVersion toast is shown.
        if(!TextUtils.isEmpty(AppConfig.SearchState.lastKeyword)){
            if(AppConfig.SearchState.isChecked){ //获取当前有没有更新
                UpdateUtils.showUpDataDialog(context, AppConfig.SearchState.lastValue, AppConfig.SearchState.isSelected,
                        AppConfig.SearchState.lastKeyword, new DownloadManager.ResultCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(Object response) {
                                startUpdateDownload();
                            }

                            @Override
                            public void onProgress(double total, double current) {
                                // The percentage is capped at 99. For example, 5,242,880 of
                                // 10,485,760 gives 50, and the callback where current equals total
                                // gives 99, not 100. The total is divided by 1024 twice and shown
                                // with one decimal and an M suffix, so 10,485,760 shows as 10.0M.
                                int progress = (int) ((current * 100) / total);
                                UpdateUtils.pBar.setProgress(progress>=100?99:progress);
                                double restByUnit=total/1024/1024;
                                UpdateUtils.pBar.setProgressNumberFormat(NumberFormatUtil.oneDecimal(restByUnit)+"M");
                            }
                        });
            }else{
                ToastUtil.showShort(context.getString(R.string.seting_newVersion));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches the request code of requestUnknownSourcesPermission. startUpdateDownload
        // checks the permission again, so if it is still off, the dialog appears again.
        if (requestCode == 10086){
            startUpdateDownload();
        }
    }

    private void startUpdateDownload() {
        // Any open progress dialog is cancelled before either branch runs.
        if (UpdateUtils.pBar!=null&&UpdateUtils.pBar.isShowing()){
            UpdateUtils.pBar.cancel();
        }
        // canRequestPackageInstalls exists only from API 26, so older versions go straight to the
        // download.
        if (Build.VERSION.SDK_INT>=26) {
            if (!getPackageManager().canRequestPackageInstalls()){
                DialogUtils.showSureDialog(this, "安装应用需要打开未知来源权限，请去设置中开启权限", "确认", new DialogUtils.ISingleBtnDialogCallBack() {
                    @Override
                    public void doSure() {
                        if (Build.VERSION.SDK_INT>=26) {
                            requestUnknownSourcesPermission();
                        }
                    }
                });
            }else {
                UpdateUtils.down();
            }
        }else {
            UpdateUtils.down();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestUnknownSourcesPermission() {
        // Opens the system screen for the install-unknown-apps permission; the result comes back
        // with code 10086.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, 10086);
    }
}
