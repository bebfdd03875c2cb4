/*
 * Runs the login screen. On start it asks for storage access, hides the visitor-hidden views for a
 * visitor, signs out of the EMClient chat session, clears the AppContext alias and binds the
 * presenter. The presenter later calls onDataUpdate to switch the password field between password
 * entry and numeric-code entry. When AppConfig.loginRequired is set, this screen runs the update
 * check after the storage request or on event 20012. A finished download goes through
 * installUpdate, which on Android 8.0 and later may send the user to the unknown-sources settings
 * page and resume in onActivityResult.
 */
package com.jalrodex.medicine.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.LoginPresenter;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import library.app.AppConfig;
import library.app.AppContext;
import library.base.EventMessage;
import library.tools.MPermissionUtils;
import library.tools.ToastUtil;
import library.tools.commontools.CommUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.httpTools.DownloadManager;
import library.tools.updateserver.UpdateUtils;
import library.tools.viewwidget.DialogUtils;
import library.view.BaseActivity;

import okhttp3.Request;

public class LoginActivity extends BaseActivity<LoginPresenter> {

    /**
     * Static, so one armed state is shared by every LoginActivity instance; the first back press
     * sets it and a task resets it two seconds later.
     */
    private static Boolean exitFlag = false;
    /**
     * Runs only the delayed exitFlag reset scheduled in handleBackPress.
     */
    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2);
    /**
     * True when the launching Intent passed isVisitor or the stored touristUser value is true; it
     * then hides both visitor-hidden views.
     */
    boolean isVisitor = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return LoginPresenter.class;
    }

    @Override
    protected void initData() {
        // Runs first so that, when login is required, the update check starts from the permission
        // callback whatever the user answers.
        requestStoragePermission();
        // A missing stored value reads as "", so only the exact text "true" marks a
        // stored visitor.
        isVisitor = getIntent().getBooleanExtra("isVisitor", false) || TextUtils.equals(SpManager.getLString("touristUser") + "", "true");
        viewModel.bind.visitorHiddenView.setVisibility(isVisitor ? View.GONE : View.VISIBLE);
        viewModel.bind.visitorHiddenGroup.setVisibility(isVisitor ? View.GONE : View.VISIBLE);
        // logout(true, ...) ends any chat session left from an earlier login; both outcomes are
        // only logged, so a failure does not hold up the screen.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.d("退出环信成功");
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String message) {
                LogUtils.d(i + "\n" + message);
            }
        });
        viewModel.bind.phoneInput.setIcons(R.mipmap.icon_phone, R.mipmap.icon_phone_black);
        viewModel.bindModel();
        viewModel.getOpen();
        viewModel.bind.linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewModel.bind.linkText.getPaint().setAntiAlias(true);
        viewModel.bind.logoImage.setImageResource(CommUtil.getImageIdByName("a6101001003"));
        viewModel.bind.welcomeText.setText("欢迎来到示例应用");
        viewModel.bind.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon follows the entry mode: verification-code icons once a code has been
                // sent, password icons otherwise, each dark while the field holds text. For
                // example, typing the first digit of a code swaps icon_verification_code for
                // icon_verification_code_black.
                if (viewModel.getModel().isCodeSend()) {
                    viewModel.bind.passwordInput.setCompoundDrawablesWithIntrinsicBounds(editable.length() > 0 ? R.mipmap.icon_verification_code_black : R.mipmap.icon_verification_code, 0, 0, 0);
                } else {
                    viewModel.bind.passwordInput.setCompoundDrawablesWithIntrinsicBounds(editable.length() > 0 ? R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
                }
            }
        });
        // Counterpart of the setAlias call made when MainActivityTab starts.
        AppContext.getInstance().clearAlias();

    }


    @Override
    public void onDataUpdate(Object data, int deqtag) {
        // Clearing first means text typed in one mode never carries into the other; setText also
        // fires the TextWatcher, which puts the light icon back for the empty field.
        viewModel.bind.passwordInput.setText("");
        // Tag 1 selects password entry capped at 100 characters; tag 2 selects numeric entry
        // capped at 4 digits, so a fifth digit is rejected. Any other tag only clears the field.
        switch (deqtag) {
            case 1:
                viewModel.bind.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                viewModel.bind.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                break;
            case 2:
                viewModel.bind.passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                viewModel.bind.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                break;
        }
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
        // The first press arms exitFlag, shows the prompt and schedules the reset; a press while
        // still armed exits the app through AppManager. Presses 1.5 s apart exit, while presses 3
        // s apart each show the prompt again.
        if (!exitFlag) {
            exitFlag = true;
            ToastUtil.showShort("再按一次退出程序");
            scheduler.schedule(task, 2, TimeUnit.SECONDS);
        } else {
            AppManager.getAppManager().exitApp();
        }
    }

    /**
     * Asks for both external-storage permissions with request code 1 on API 23 and later. Granted,
     * denied and older-API paths all end in the same checkUpdate call gated on loginRequired, so
     * storage access is never a condition for the update prompt.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {    //存储权限
            MPermissionUtils.requestPermissionsResult(this, 1, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            if (AppConfig.loginRequired) {
                                checkUpdate();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {
                            if (AppConfig.loginRequired) {
                                checkUpdate();
                            }
                        }
                    });
        } else {
            if (AppConfig.loginRequired) {
                checkUpdate();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissionUtils, the helper given request code 1 and the listener
        // in requestStoragePermission, before the base class sees it.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Event 20012 retries the update check when login is required; the guard in checkUpdate
        // stops a repeat from opening a second dialog.
        switch (message.code) {
            case 20012:
                if (AppConfig.loginRequired) {
                    checkUpdate();
                }
                break;
        }
    }

    public void checkUpdate() {
        // Proceeds only when lastKeyword and lastValue are both non-empty and the global isEnabled
        // guard is still false. The guard is set before isChecked is tested, so a call that finds
        // isChecked false still closes the check for good. The guard lives in AppConfig, so unlike
        // MainActivityTab's per-instance flag it spans screens.
        if (!TextUtils.isEmpty(AppConfig.SearchState.lastKeyword) && !TextUtils.isEmpty(AppConfig.SearchState.lastValue) && !AppConfig.SearchState.isEnabled) {
            AppConfig.SearchState.isEnabled = true;
            if (AppConfig.SearchState.isChecked) {
                UpdateUtils.showUpDataDialog(context, AppConfig.SearchState.lastValue, AppConfig.SearchState.isSelected, AppConfig.SearchState.lastKeyword, new DownloadManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A completed download goes straight to the install step.
                        installUpdate();
                    }

                    @Override
                    public void onProgress(double total, double current) {
                        // Percent done, held at 99 until onResponse. Current 512 of total 1024
                        // gives 50, and current equal to total gives 100, shown as 99. total /
                        // 1024 / 1024 turns 5242880 into 5.0 before oneDecimal formats it with an
                        // M suffix.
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
        // 10086 is the request code openUnknownSourceSettings uses, so returning from that page
        // re-runs installUpdate, which checks the grant again and either proceeds or asks once
        // more.
        if (requestCode == 10086) {
            installUpdate();
        }
    }

    private void installUpdate() {
        // Closes the download progress dialog if it is still open before any install step.
        if (UpdateUtils.pBar != null && UpdateUtils.pBar.isShowing()) {
            UpdateUtils.pBar.cancel();
        }
        // From Android 8.0 the install needs the unknown-apps grant; without it UpdateUtils.down
        // is deferred until the user comes back from settings. Earlier versions call it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (!b) {
                DialogUtils.showSureDialog(this, "安装应用需要打开未知来源权限，请去设置中开启权限", "确认", new DialogUtils.ISingleBtnDialogCallBack() {
                    @Override
                    public void doSure() {
                        // Matches the RequiresApi(O) on openUnknownSourceSettings.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delayed tasks still run after shutdown, so a pending exitFlag reset is kept.
        scheduler.shutdown();
    }

    /**
     * Opens the system page for letting this app install packages, using request code 10086 so
     * onActivityResult resumes the install.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourceSettings() {
        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(i, 10086);
    }


}
