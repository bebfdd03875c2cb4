/*
 * Drives the login screen by binding a LoginModel to the layout, checking the phone plus either a
 * password or an SMS code, and sending a credential login or a tourist login. The model's codeSend
 * flag is set by the radio group and is the shared switch that picks the field icon, the
 * validation rules, the request field, the endpoint and the HTTP method. After a successful login,
 * the token and userId go into SpManager, and follow-up requests fetch the profile (non-tourist
 * only), agency-wide open functions and per-user privileges. If no exam is stored yet, the default
 * industry/exam/subject is fetched before the main tab screen opens. Every request assigns its
 * result to the same inherited subscription field, so each call replaces the reference held by the
 * previous one.
 */
package com.jalrodex.medicine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityLoginBinding;
import com.jalrodex.medicine.model.AgencyAppTreeInfo;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.LoginModel;
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.request.LoginRequest;
import com.jalrodex.medicine.request.TouristRequest;
import com.jalrodex.medicine.request.UserAuthRequest;
import com.jalrodex.medicine.request.UserIdRequest;
import com.jalrodex.medicine.view.activity.ForgotActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;
import com.jalrodex.medicine.view.activity.RegistActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.commontools.CommUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.CountDownTimerUtils;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BaseViewModel<ActivityLoginBinding> {

    /**
     * bindModel hands this object to the layout, and the validation and request-building methods
     * read phone and passWd from it. passWd holds either the password or the SMS code, depending
     * on codeSend.
     */
    private LoginModel model = new LoginModel();

    private Gson gson = new GsonBuilder().create();
    /**
     * Captures the generic List<AuthInfo> type so getOpen and getUserOpen get AuthInfo elements
     * from Gson. A plain List.class would erase the element type.
     */
    private Type type = new TypeToken<List<AuthInfo>>() {
    }.getType();

    public LoginModel getModel() {
        return model;
    }

    /**
     * Prefills the phone field from the saved "phone" value, then moves the cursor to the end of
     * the text. For an 11-digit number the selection lands at index 11.
     */
    public void bindModel() {

        // The "" prefix makes the value a non-null string, so contains() below cannot fail on a
        // missing entry. A null entry becomes "null", which passes the "U" test.
        String RealIdNum = "" + SpManager.getLString("phone");
        // A tourist login stores touristId under "phone" and sets "touristUser", so this check
        // keeps that id out of the field. Saved values containing "U" are skipped as well, and the
        // field then starts empty.
        if (!TextUtils.equals(SpManager.getLString("touristUser"), "true") && !RealIdNum.contains("U")) {
            model.setPhone(SpManager.getLString("phone"));
        }

        // The model is attached first, and then the field text is set directly from it.
        bind.setModel(model);
        bind.phoneInput.setText(model.getPhone());

        Editable etext = bind.phoneInput.getText();
        Selection.setSelection(etext, etext.length());

    }

    /**
     * Switches between password mode (login_user_select) and SMS-code mode (login_phone_select).
     * Both modes share passWd and the same input field, so it is cleared first; otherwise a typed
     * password could be sent as a code, or the reverse. The view is told 1 or 2 so it can adapt to
     * the mode.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        model.setPassWd("");
        switch (checkedId) {
            case R.id.login_user_select:
                model.setCodeSend(false);
                updataView.onDataUpdate("", 1);
                break;
            case R.id.login_phone_select:
                updataView.onDataUpdate("", 2);
                model.setCodeSend(true);
                break;
        }
        // Picks the field's leading icon from the flag that was just set: the verification-code
        // icon in SMS mode, the password icon otherwise.
        bind.passwordInput.setCompoundDrawablesWithIntrinsicBounds(getModel().isCodeSend() ? R.mipmap.icon_verification_code : R.mipmap.icon_password, 0, 0, 0);
    }

    /**
     * 密码可视监听
     */

    public void passWdWatch(CompoundButton v, boolean checked) {

        // The checked state chooses between two raw input-type flag values for the shared
        // password/code field.
        bind.passwordInput.setInputType(checked ? 0x90 : 0x81);

    }


    /**
     * Requests an SMS login code. It checks, in order, that the phone is non-empty, that it
     * matches CheckUtil.isPbone, and that the network is up. Each failure shows a toast and
     * returns before the countdown or any request starts.
     */
    public void getCode(View v) {
        if (TextUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_empty);
            return;
        }

        if (!CheckUtil.isPbone(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }

        // The countdown starts before the request so the button reacts at once: 60000 ms total
        // with 1000 ms ticks gives 60 ticks. On success nothing is done, so the countdown simply
        // runs out.
        final CountDownTimerUtils countDownTimer = new CountDownTimerUtils(bind.sendCodeText, 60000, 1000);
        countDownTimer.start();

        HttpRequestBean bean = new HttpRequestBean();
        // The phone number goes directly into the path rather than into a request body.
        bean.setPath("/v1/publicuser/userinfo/LOGIN_VERIFYCODE/verify/" + model.getPhone());

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the countdown is stopped, and the button text and clickability are
                // restored so the user can ask again right away.
                countDownTimer.cancel();
                bind.sendCodeText.setText(R.string.login_send_code);
                bind.sendCodeText.setClickable(true);
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 注册
     */

    public void toRegist(View v) {

        // Registration is only opened while the network is available.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }

        updataView.navigateTo(new Intent(mContext, RegistActivity.class), false);
    }

    /**
     * 忘记密码
     */
    public void toForgot(View v) {

        // The forgot-password screen is also gated on network availability.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }

        updataView.navigateTo(new Intent(mContext, ForgotActivity.class), false);
    }

    /**
     * 登录
     */

    public void doLogin(View v) {

        // Checks run in a fixed order: phone empty, phone format, then the password rules or the
        // code rules depending on codeSend. The first failing check shows its toast and returns,
        // so toLogin(false) runs only when every check passes.
        if (TextUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_empty);
            return;
        }

        if (!CheckUtil.isPbone(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
            return;
        }
        if (!model.isCodeSend()) {
            if (TextUtils.isEmpty(model.getPassWd())) {
                ToastUtil.showShort(R.string.login_hint_passwd_empty);
                return;
            }
            if (!CheckUtil.isPassWd(model.getPassWd())) {
                ToastUtil.showShort(R.string.login_hint_passwd_error);
                return;
            }
        } else {
            if (TextUtils.isEmpty(model.getPassWd())) {
                ToastUtil.showShort(R.string.login_hint_code_empty);
                return;
            }
            if (!CheckUtil.isCode(model.getPassWd())) {
                ToastUtil.showShort(R.string.login_hint_code_error);
                return;
            }
        }
        //登录
        toLogin(false);
    }

    //游客登录
    public void doVisitor(View v) {
        // Tourist login skips all field validation and goes straight to the network check in
        // toLogin.
        toLogin(true);
    }

    /**
     * Builds one of two request shapes. For a tourist, it sends OS "Android", a null agency code
     * and the device code, with the current millis as a string when getIMEI returns empty; no
     * request method is set, so the bean's default applies. For credentials, it sends the phone as
     * loginId and AppConfig.appTag as agency code.
     */
    public void toLogin(final boolean isTourist) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        HttpRequestBean bean = new HttpRequestBean();
        if (isTourist) {
            // 游客用设备号登录，取不到设备号时用当前时间代替
            TouristRequest touristRequest = new TouristRequest();
            touristRequest.setSourceOs("Android");
            touristRequest.setAgencyCode(null);
            String deviceCode = CommUtil.getIMEI(mContext);
            touristRequest.setSourceDeviceCode(TextUtils.isEmpty(deviceCode) ? "" + System.currentTimeMillis() : deviceCode);
            bean.setPath("/v1/publicuser/tourist/user");
            bean.setBsrqBean(touristRequest);
        } else {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setLoginId(model.getPhone());
            loginRequest.setAgencyCode(AppConfig.appTag);
            // The same flag decides three things together: the request field (identifyingCode vs
            // password), the endpoint (sms vs idpassword/appTag) and the method (POST vs PUT).
            if (model.isCodeSend())
                loginRequest.setIdentifyingCode(model.getPassWd());
            else
                loginRequest.setPassword(model.getPassWd());
            bean.setPath(model.isCodeSend() ? "/v1/publicuser/userinfo/public/sms" : "/v1/publicuser/userinfo/public/idpassword/" + AppConfig.appTag);
            bean.setBsrqBean(loginRequest);
            bean.setRequestMethod(model.isCodeSend() ? "POST" : "PUT");
        }

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {

                // A null result does nothing: no data is stored and no navigation happens. A
                // JSONException is printed and swallowed, which also stops the flow at this point.
                Object obj = response.getResult();
                JSONObject jsonObject;
                try {
                    if (null != obj) {
                        jsonObject = new JSONObject("" + response.getResult());
                        // 如果本地保存的用户id和登录返回的id不一样，清除相关信息
                        String localPhone = SpManager.getLString("userId");
                        // Stored login and same-person data are cleared when the saved phone has
                        // no "U" and the saved userId differs from the returned one, meaning
                        // another account logged in. This runs before the writes below, so the new
                        // token, userId and phone are written after whatever the clear calls
                        // remove.
                        if ((!SpManager.getLString("phone").contains("U")) && (!TextUtils.equals(localPhone, jsonObject.optString("userId")))) {
                            // 清除SP中存储的用户信息
                            SpManager.clearLoginInfo();
                            SpManager.clearSamePersonInfo();
                        }

                        // Non-tourist logins store "" here. bindModel compares this value with
                        // "true" to decide whether to prefill the phone.
                        SpManager.setLString("touristUser", isTourist ? jsonObject.optString("touristUser") : "");
                        SpManager.setLString("token", jsonObject.optString("token"));
                        SpManager.setLString("userId", jsonObject.optString("userId"));
                        if (isTourist) {
                            if (!TextUtils.isEmpty(jsonObject.optString("touristUserMsg"))) {
                                ToastUtil.showShort(jsonObject.optString("touristUserMsg"));
                            }
                            // A tourist's "phone" entry holds touristId, which bindModel then
                            // keeps out of the phone field.
                            SpManager.setLString("phone", jsonObject.optString("touristId"));
                        } else {
                            // getUserInfo runs after this line and can overwrite "phone" with the
                            // profile's mobile value.
                            SpManager.setLString("phone", model.getPhone());
                            getUserInfo();
                        }
                        // Runs on every successful login, tourist or not.
                        doCreditsCount("NEW_USER_REGISTER", 0);
                        // getOpen and getUserOpen start without waiting for each other or for
                        // getUserInfo. getUserOpen acts only when SpManager.isLogin() is true.
                        getOpen();
                        getUserOpen(jsonObject.optString("userId"));
                        // With no stored findExamId, agencyExamApp fetches the defaults and
                        // navigates by itself. Otherwise, a true "isToMain" extra on the launching
                        // intent just closes this page, and any other case opens MainActivityTab
                        // as a new task. The cast requires mContext to be an Activity.
                        if (TextUtils.isEmpty(SpManager.getSPString("findExamId"))) {
                            agencyExamApp();
                        } else {
                            if (((Activity) LoginPresenter.this.mContext).getIntent().getBooleanExtra("isToMain", false)) {
                                updataView.finishPage();
                            } else {
                                updataView.navigateToNewTask(new Intent(LoginPresenter.this.mContext, MainActivityTab.class), true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }


    /**
     * Fetches the current profile using the userId that toLogin has just saved.
     */
    public void getUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }

        UserIdRequest request = new UserIdRequest();
        request.setUserId(SpManager.getLString("userId"));

        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/publicuser/userinfo/me");
        bean.setBsrqBean(request);

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {

                // The result must be non-null and must not turn into an empty string; only then
                // does Gson parse it and five profile fields get saved.
                if (response.getResult() != null && !TextUtils.isEmpty("" + response.getResult())) {
                    UserInfo info = gson.fromJson("" + response.getResult(), UserInfo.class);
                    SpManager.setLString("nickname", info.getNickName());
                    SpManager.setLString("phone", info.getMobile());
                    SpManager.setLString("headimgurl", info.getAvatar());
                    SpManager.setLString("sex", info.getGender());
                    SpManager.setLString("agencyName", info.getAgencyName());
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    //获取开放功能
    public void getOpen() {
        // Fetches agency-wide open functions and sorts them by pageCode into four maps keyed by
        // functionName. If two entries share a functionName on the same page, the later one
        // replaces the earlier. Entries with any other pageCode are dropped.
        HttpRequestBean bean = new HttpRequestBean();
        bean.setPath("/v1/privilege/function/opendagencyfunction");
        bean.setRequestMethod("GET");
        AgencyInfo info = new AgencyInfo();
        bean.setBsrqBean(info);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The result is turned into a string and parsed again with the List<AuthInfo>
                // type.
                List<AuthInfo> authInfoList = gson.fromJson("" + response.getResult(),
                        type);
                Map<String, AuthInfo> map_find = new HashMap<>();
                Map<String, AuthInfo> map_questions = new HashMap<>();
                Map<String, AuthInfo> map_study = new HashMap<>();
                Map<String, AuthInfo> map_user = new HashMap<>();
                for (int i = 0; i < authInfoList.size(); i++) {
                    AuthInfo authInfo = authInfoList.get(i);
                    if (TextUtils.equals(authInfo.getPageCode(), "FIND")) {
                        map_find.put(authInfo.getFunctionName(), authInfo);
                    } else if (TextUtils.equals(authInfo.getPageCode(), "QUESTIONS")) {
                        map_questions.put(authInfo.getFunctionName(), authInfo);
                    } else if (TextUtils.equals(authInfo.getPageCode(), "STUDY")) {
                        map_study.put(authInfo.getFunctionName(), authInfo);
                    } else if (TextUtils.equals(authInfo.getPageCode(), "USER")) {
                        map_user.put(authInfo.getFunctionName(), authInfo);
                    }
                }
                // These four keys hold agency-level switches; getUserOpen saves its maps under
                // "User"-prefixed keys, so both sets are kept.
                SpManager.putHashMapData("FIND", map_find);
                SpManager.putHashMapData("QUESTIONS", map_questions);
                SpManager.putHashMapData("STUDY", map_study);
                SpManager.putHashMapData("USER", map_user);

                // Lookups use the localized text of R.string.toRegist and
                // R.string.login_select_phone as keys, so a functionName must equal that text. A
                // missing entry gives a null status, which counts as not open.
                AuthInfo info = SpManager.getHashMapData("USER", AuthInfo.class).get(LoginPresenter.this.mContext.getResources().getString(R.string.toRegist));
                final String authStatus = info == null ? null : info.getAuthStatus();
                AuthInfo info2 = SpManager.getHashMapData("USER", AuthInfo.class).get(LoginPresenter.this.mContext.getResources().getString(R.string.login_select_phone));
                final String authStatus_phone = info2 == null ? null : info2.getAuthStatus();
                // Example: a USER entry named like toRegist with authStatus equal to statusOpen
                // makes registText VISIBLE; any other status makes it GONE.
                bind.registText.setVisibility(TextUtils.equals(authStatus, AppConfig.SwitchStatus.statusOpen) ? View.VISIBLE : View.GONE);
                // When the phone-code tab is open, both tabs show and the user tab takes the
                // left-half background. Otherwise the user tab fills the full width.
                if (TextUtils.equals(authStatus_phone, AppConfig.SwitchStatus.statusOpen)) {
                    bind.loginPhoneSelect.setVisibility(View.VISIBLE);
                    bind.loginUserSelect.setBackgroundResource(R.drawable.check_login_left_select);
                } else {
                    bind.loginPhoneSelect.setVisibility(View.GONE);
                    bind.loginUserSelect.setBackgroundResource(R.drawable.check_login_full_select);
                }
            }

            // Failures are ignored, and the views keep their layout defaults.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    //获取用户权限
    public void getUserOpen(String userId) {
        // Does nothing unless SpManager.isLogin() is true. When it runs, it splits the user's
        // privileges by the same pageCode rules as getOpen.
        if (SpManager.isLogin()) {
            HttpRequestBean bean = new HttpRequestBean();
            UserAuthRequest request = new UserAuthRequest();
            request.setUserId(userId);
            bean.setPath("/v1/privilege/userauth//userloginauth");
            bean.setRequestMethod("GET");
            bean.setBsrqBean(request);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    List<AuthInfo> authInfoList = gson.fromJson("" + response.getResult(),
                            type);
                    Map<String, AuthInfo> map_find = new HashMap<>();
                    Map<String, AuthInfo> map_questions = new HashMap<>();
                    Map<String, AuthInfo> map_study = new HashMap<>();
                    Map<String, AuthInfo> map_user = new HashMap<>();
                    for (int i = 0; i < authInfoList.size(); i++) {
                        AuthInfo authInfo = authInfoList.get(i);
                        if (TextUtils.equals(authInfo.getPageCode(), "FIND")) {
                            map_find.put(authInfo.getFunctionName(), authInfo);
                        } else if (TextUtils.equals(authInfo.getPageCode(), "QUESTIONS")) {
                            map_questions.put(authInfo.getFunctionName(), authInfo);
                        } else if (TextUtils.equals(authInfo.getPageCode(), "STUDY")) {
                            map_study.put(authInfo.getFunctionName(), authInfo);
                        } else if (TextUtils.equals(authInfo.getPageCode(), "USER")) {
                            map_user.put(authInfo.getFunctionName(), authInfo);
                        }
                    }
                    // The "User" prefix keeps these maps apart from the agency-level maps that
                    // getOpen writes under the same page names.
                    SpManager.putHashMapData("UserFIND", map_find);
                    SpManager.putHashMapData("UserQUESTIONS", map_questions);
                    SpManager.putHashMapData("UserSTUDY", map_study);
                    SpManager.putHashMapData("UserUSER", map_user);


                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }


    //获取默认行业、考试、科目并进入主页
    public void agencyExamApp() {
        // Passing AgencyAppTreeInfo.class makes the client return a typed result, which is cast
        // below. Every outcome opens MainActivityTab as a new task: normal success, any exception
        // thrown while copying (including a null result), and request failure.
        HttpRequestBean bean = new HttpRequestBean();
        bean.setPath("/v1/agency/appTree/");
        AgencyInfo agencyBean = new AgencyInfo();
        bean.setBsrqBean(agencyBean);
        bean.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient().execute(bean, AgencyAppTreeInfo.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    AgencyAppTreeInfo info = (AgencyAppTreeInfo) response.getResult();
                    // Each value is copied into AppConfig's static fields and then mirrored into
                    // SpManager, so values set here stay available after a restart.
                    AppConfig.FindExamInfo.industryCode = info.getIndustryCode();
                    AppConfig.FindExamInfo.industryName = info.getIndustryName();
                    AppConfig.FindExamInfo.findExamSequenceNbr = info.getExamNbr();
                    AppConfig.FindExamInfo.findExamId = info.getExamCode();
                    AppConfig.FindExamInfo.findExamName = info.getExamName();

                    AppConfig.SubjectInfo.subjectExamName = info.getSubjectName();
                    AppConfig.SubjectInfo.subjectExamId = info.getSubjectCode();
                    AppConfig.SubjectInfo.subjectSequenceNbr = info.getSubjectNbr();


                    SpManager.setSPString("IndustryCode", AppConfig.FindExamInfo.industryCode);
                    SpManager.setSPString("IndustryName", AppConfig.FindExamInfo.industryName);


                    // Once "findExamId" is saved here, later logins take the finish-or-navigate
                    // branch in toLogin and skip this call.
                    SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
                    SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);
                    SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);


                    SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
                    SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
                    SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);


                    LogUtils.d("默认行业,考试,科目" + AppConfig.FindExamInfo.industryName + "****" + AppConfig.FindExamInfo.findExamName + "****" + AppConfig.SubjectInfo.subjectExamName);

                    EventMessage eventMessage = new EventMessage();
                    // The event is posted before navigating to the main screen.
                    eventMessage.code = 10012;
                    EventBus.getDefault().post(eventMessage);

                    updataView.navigateToNewTask(new Intent(LoginPresenter.this.mContext, MainActivityTab.class), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is printed and swallowed, and navigation still happens, so the
                    // user is not left on the login screen.
                    updataView.navigateToNewTask(new Intent(LoginPresenter.this.mContext, MainActivityTab.class), true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure message is shown, and the main screen opens anyway without default
                // exam data.
                ToastUtil.showShort(msg);
                updataView.navigateToNewTask(new Intent(LoginPresenter.this.mContext, MainActivityTab.class), true);
            }
        });
    }

}
