/*
 * A started service that, on creation, runs an app-version check and loads the function permission
 * lists. checkAppUpdate compares the server's version with the installed one, stores the result in
 * AppConfig.SearchState fields and posts code 20012 on EventBus. loadFunctionMenus fetches the
 * permissions enabled for the agency and groups them by page code into four maps saved under FIND,
 * QUESTIONS, STUDY and USER. It then posts code 10008 and chains loadUserFunctionMenus, which does
 * the same for the logged-in user under keys with a User prefix. The two loaders share retryCount
 * for their retries.
 */
package library.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.TabDataBean;
import com.jalrodex.medicine.request.AppVersionRequest;
import com.jalrodex.medicine.request.UserAuthRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.app.AppConfig;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.commontools.AppUtils;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class UpdateServer extends Service {

    /**
     * Parses the version result from its string form. The permission calls instead pass
     * functionListType to the client and cast the result straight to a list.
     */
    private Gson gson = new GsonBuilder().create();
    private Type appVersionType = new TypeToken<TabDataBean>() {
    }.getType();
    /**
     * Both permission loaders share this counter. Each failure subtracts one and retries while it
     * stays above zero, and each success resets it to 3. Starting at 3, a loader that keeps
     * failing makes three calls in all: the first plus two retries.
     */
    private int retryCount = 3;
    private Gson gsonAlt = new GsonBuilder().create();
    private Type functionListType = new TypeToken<List<AuthInfo>>() {
    }.getType();

    @Override
    public void onCreate() {
        super.onCreate();
        checkAppUpdate();
        loadFunctionMenus();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 升级检查
     */
    public void checkAppUpdate() {
        AppVersionRequest appVersionRequest = new AppVersionRequest();
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/update/UpdateAppVersionInfo/appUpdate");
        request.setBsrqBean(appVersionRequest);
        request.setRequestMethod("GET");
        RxRetrofitClient.getClient()
                .execute(request, null, new LoadingDialog(AppManager.getAppManager().currentActivity(), false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // A null result prints as "null", so parsing is skipped when the server
                        // sent nothing.
                        if (!TextUtils.equals("null", response.getResult() + "")) {
                            TabDataBean tabDataBean = gson.fromJson(response.getResult() + "", appVersionType);
                            if (null != tabDataBean) {

                                // The dots are removed and the digits read as one number, so
                                // "2.1.0" becomes 210. That number is compared with the installed
                                // version as returned by AppUtils.getIntVersionName.
                                Integer latestversion = Integer.valueOf(tabDataBean.getAppVersion().replace(".", ""));
                                int currentVersion = AppUtils.getIntVersionName(AppManager.getAppManager().currentActivity());//获取当前版本
                                boolean isForce = tabDataBean.getAppForce() == 1 ? true : false; //是否强制更新，0：否   1：是
                                String url = tabDataBean.getDownloadUrl();//获取安装包路径
                                String upinfo = tabDataBean.getUpdateTips();//更新内容
                                // The message posted below carries no data, so the update details
                                // are left in these static AppConfig fields for whoever handles
                                // code 20012.
                                AppConfig.SearchState.isSelected = isForce;
                                AppConfig.SearchState.lastValue = url;
                                AppConfig.SearchState.lastKeyword = upinfo;
                                // isChecked is true only when the server version is strictly
                                // greater. 210 against an installed 209 flags an update; equal
                                // versions do not.
                                AppConfig.SearchState.isChecked = latestversion <= currentVersion ? false : true;

                                EventMessage eventMessage = new EventMessage();
                                eventMessage.code = 20012;
                                EventBus.getDefault().post(eventMessage);

                                UpdateServer.this.stopSelf();
                            }
                        } else {
                            UpdateServer.this.stopSelf();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        UpdateServer.this.stopSelf();
                    }
                });
    }

    /**
     * 功能权限
     */
    public void loadFunctionMenus() {
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/privilege/function/opendagencyfunction");
        request.setRequestMethod("GET");
        request.setBsrqBean(new AgencyInfo());
        RxRetrofitClient.getClient()
                .execute(request, functionListType, new LoadingDialog(AppManager.getAppManager().currentActivity(), false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // The client parsed the body with functionListType, so the result is cast
                        // straight to a list.
                        List<AuthInfo> list = (List<AuthInfo>) response.getResult();

                        Map<String, AuthInfo> findMap = new HashMap<>();
                        Map<String, AuthInfo> questionsMap = new HashMap<>();
                        Map<String, AuthInfo> studyMap = new HashMap<>();
                        Map<String, AuthInfo> userMap = new HashMap<>();


                        // Entries are grouped by page code and keyed by function name. A repeated
                        // name on one page keeps the last entry, and unknown page codes are
                        // dropped.
                        for (int i = 0; i < list.size(); i++) {
                            AuthInfo functionInfo = list.get(i);
                            if (TextUtils.equals(functionInfo.getPageCode(), "FIND")) {
                                findMap.put(functionInfo.getFunctionName(), functionInfo);
                            } else if (TextUtils.equals(functionInfo.getPageCode(), "QUESTIONS")) {
                                questionsMap.put(functionInfo.getFunctionName(), functionInfo);
                            } else if (TextUtils.equals(functionInfo.getPageCode(), "STUDY")) {
                                studyMap.put(functionInfo.getFunctionName(), functionInfo);
                            } else if (TextUtils.equals(functionInfo.getPageCode(), "USER")) {
                                userMap.put(functionInfo.getFunctionName(), functionInfo);
                            }
                        }

                        // All four maps are written even when they are empty.
                        SpManager.putHashMapData("FIND", findMap);
                        SpManager.putHashMapData("QUESTIONS", questionsMap);
                        SpManager.putHashMapData("STUDY", studyMap);
                        SpManager.putHashMapData("USER", userMap);

                        EventMessage eventMessage = new EventMessage();
                        // This is posted before the user-specific load, so listeners for 10008 see
                        // only the agency lists at that point.
                        eventMessage.code = 10008;
                        EventBus.getDefault().post(eventMessage);

                        retryCount = 3;

                        // The user lists are requested only after the agency lists succeed. If
                        // every agency attempt fails, they are not fetched.
                        loadUserFunctionMenus();

                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        retryCount--;
                        if (retryCount > 0) {
                            loadFunctionMenus();
                        }
                    }
                });
    }

    public void loadUserFunctionMenus() {
        // When nobody is logged in, nothing is requested and the User-prefixed keys are not
        // written.
        if (SpManager.isLogin()) {

            HttpRequestBean request = new HttpRequestBean();
            UserAuthRequest authRequest = new UserAuthRequest();
            authRequest.setUserId(SpManager.getLString("userId"));
            request.setPath("/v1/privilege/userauth//userloginauth");
            request.setRequestMethod("GET");
            request.setBsrqBean(authRequest);
            RxRetrofitClient.getClient()
                    .execute(request, functionListType, new LoadingDialog(AppManager.getAppManager().currentActivity(), false) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            List<AuthInfo> list = (List<AuthInfo>) response.getResult();

                            Map<String, AuthInfo> findMap = new HashMap<>();
                            Map<String, AuthInfo> questionsMap = new HashMap<>();
                            Map<String, AuthInfo> studyMap = new HashMap<>();
                            Map<String, AuthInfo> userMap = new HashMap<>();


                            for (int i = 0; i < list.size(); i++) {
                                AuthInfo functionInfo = list.get(i);
                                if (TextUtils.equals(functionInfo.getPageCode(), "FIND")) {
                                    findMap.put(functionInfo.getFunctionName(), functionInfo);
                                } else if (TextUtils.equals(functionInfo.getPageCode(), "QUESTIONS")) {
                                    questionsMap.put(functionInfo.getFunctionName(), functionInfo);
                                } else if (TextUtils.equals(functionInfo.getPageCode(), "STUDY")) {
                                    studyMap.put(functionInfo.getFunctionName(), functionInfo);
                                } else if (TextUtils.equals(functionInfo.getPageCode(), "USER")) {
                                    userMap.put(functionInfo.getFunctionName(), functionInfo);
                                }
                            }

                            // Same grouping as the agency lists, stored under keys with a User
                            // prefix so both sets sit side by side.
                            SpManager.putHashMapData("UserFIND", findMap);
                            SpManager.putHashMapData("UserQUESTIONS", questionsMap);
                            SpManager.putHashMapData("UserSTUDY", studyMap);
                            SpManager.putHashMapData("UserUSER", userMap);

                            retryCount = 3;

                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // Retries draw on the same counter as loadFunctionMenus, which resets
                            // it to 3 just before calling this method.
                            retryCount--;
                            if (retryCount > 0) {
                                loadUserFunctionMenus();
                            }
                        }
                    });
        }
    }

}
