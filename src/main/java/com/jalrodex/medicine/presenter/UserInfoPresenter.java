/*
 * Shows the user's profile (avatar, nickname, phone, gender) from values cached in SpManager and
 * lets the user change them. setInfo fills the views from that cache. The edit handlers check the
 * network first, then open another screen, a gender dialog or a photo picker popup. The popup
 * calls back into doCamera or doPhoto, which prepare files under the external storage "icon"
 * folder and start capture or picking; getUpLoadToken later fetches a token, uploads the picked
 * file with the Qiniu UploadManager and passes the resulting URL to saveUserImg. saveUserImg and
 * saveUserSex PUT one change to the user info endpoint and, on success, update both the view and
 * the cached value.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.UserInfoBinding;
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.request.UserInfoRequest;
import com.jalrodex.medicine.view.activity.UserAddrListActivity;
import com.jalrodex.medicine.view.activity.UserEditNameActivity;

import java.io.File;

import library.app.AppConfig;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.glidetools.GlideCircleTransform;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.retrofithttp.httpTools.RxOkHttpLog;
import library.tools.viewwidget.DialogUtils;
import library.tools.viewwidget.PhotoSelectPopupWindow;
import library.tools.viewwidget.PhotoUtils;
import library.view.BaseActivity;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BaseViewModel<UserInfoBinding> {
    /**
     * Created lazily by selectPhoto and reused afterwards; doCamera and doPhoto dismiss it
     * directly, so they rely on selectPhoto having run first.
     */
    private PhotoSelectPopupWindow photoSelectPopupWindow;
    /**
     * Set by doCamera: a file: URI, replaced by a FileProvider content URI on API 24 and above.
     */
    public Uri imageUri;
    /**
     * Fixed path the camera writes into; doCamera and doPhoto create its parent folder when
     * missing.
     */
    public File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/icon/photo.jpg");
    /**
     * Deleted at the start of every camera or gallery pick, so the file from an earlier pick does
     * not remain.
     */
    public File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/icon/crop_photo.jpg");
    public Uri cropImageUri;

    public void setInfo() {
        setBaseTilte(R.string.userinfo_title);
        // pic_head_portrait is passed as the placeholder image, and the circle transform rounds
        // the cached avatar URL.
        GlideUtils.loadImage(mContext, SpManager.getLString("headimgurl"), bind.headImage, R.mipmap.pic_head_portrait, new GlideCircleTransform(mContext));
        // An empty nickname falls back to the phone number, so a user with nickname "" and a
        // stored phone sees the phone in both rows.
        bind.nicknameText.setText(TextUtils.isEmpty(SpManager.getLString("nickname")) ? SpManager.getLString("phone") : SpManager.getLString("nickname"));
        bind.phoneText.setText(SpManager.getLString("phone"));
        bind.sexText.setText(SpManager.getLString("sex"));
    }

    //编辑昵称
    public void toUserEdit(View view) {
        // Nickname, gender and photo handlers share this guard: with no network they only show the
        // noNet toast.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            updataView.navigateTo(new Intent(mContext, UserEditNameActivity.class), false);
        }
    }

    //设置性别
    public void setSex(View view) {

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            // The dialog's confirm and cancel callbacks act as the two gender choices: doSure
            // saves "男" and doCanle saves "女", each sent to the server at once through
            // saveUserSex.
            DialogUtils.showChangeSex( mContext, new DialogUtils.IdialogCallBack() {
                @Override
                public void doSure() {
                    saveUserSex("男");
                }

                @Override
                public void doCanle() {
                    saveUserSex("女");
                }
            } );
        }
    }

    //获取地址
    public void setAddr(View view) {
        // Unlike the other handlers, this one opens the address list without a network check.
        updataView.navigateTo(new Intent(mContext, UserAddrListActivity.class), false);
    }

    public void selectPhoto(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            if (photoSelectPopupWindow == null) {
                photoSelectPopupWindow = new PhotoSelectPopupWindow(mContext, this);
            }
            // Anchored to the bottom of the binding's root view with no offset.
            photoSelectPopupWindow.showAtLocation(bind.getRoot(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void doCamera(View view) {
        try {
            // Clear the previous crop output before a new capture.
            if (fileCropUri.exists()) {
                fileCropUri.delete();
            }
            // mkdirs is needed so the camera app can write fileUri into the "icon" folder.
            if (!fileUri.getParentFile().exists()) {
                fileUri.getParentFile().mkdirs();
            }

            // When external storage is not mounted, no capture starts but the popup is still
            // dismissed below.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= 24) {
                    // From API 24 a file: URI may not be handed to another app, so a content URI
                    // is built; the authority string must match a FileProvider declared for the
                    // app.
                    imageUri = FileProvider.getUriForFile(mContext, "com.jalrodex.medicine.fileProvider", fileUri);
                }
                PhotoUtils.takePicture((BaseActivity) mContext, imageUri, 161);
            }
            photoSelectPopupWindow.dismiss();
        } catch (Exception e) {
            ToastUtil.showShort("请检查您的相机权限");
            photoSelectPopupWindow.dismiss();
        }
    }

    public void doPhoto(View view) {
        try {
            if (fileCropUri.exists()) {
                fileCropUri.delete();
            }
            if (!fileUri.getParentFile().exists()) {
                fileUri.getParentFile().mkdirs();
            }
            // Same file preparation as doCamera, but starts gallery picking instead of capture.
            PhotoUtils.openPic((BaseActivity) mContext, 160);
            photoSelectPopupWindow.dismiss();
        } catch (Exception e) {
            ToastUtil.showShort("请检查您的相册和读写权限");
            photoSelectPopupWindow.dismiss();
        }
    }

    /**
     * path is a local file path; the upload runs only after the token request succeeds, and the
     * saved avatar URL is built from the returned domain.
     */
    public void getUpLoadToken(final String path) {
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/systemctl/storage/uptoken/" + AppConfig.appTag);
        requestBean.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    // optString returns "" for a missing upToken or domain instead of throwing;
                    // only malformed JSON reaches the catch.
                    JSONObject object = new JSONObject(result.getResult() + "");
                    String upToken = object.optString("upToken");
                    final String domain = object.optString("domain");
                    UploadManager uploadManager = new UploadManager();
                    // The key is the current time in milliseconds, so with key 123456 and domain d
                    // the avatar saved is "d/123456".
                    final String key = System.currentTimeMillis() + "";
                    uploadManager.put(path, key + "", upToken,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                                    // Status 200 or 614 leads to saveUserImg; any other status
                                    // leaves the avatar unchanged, and the log lines run either
                                    // way.
                                    if (info.statusCode == 200 || info.statusCode == 614) {
                                        saveUserImg(domain + "/" + key);
                                    }
                                    RxOkHttpLog.d("String--->" + uploadKey);
                                    RxOkHttpLog.d("path--->" + path);
                                    // Logs the file size in kilobytes, e.g. 2048 bytes is logged
                                    // as 2.0.
                                    RxOkHttpLog.d("file--->" + new File(path).length() / 1024.0f);
                                    RxOkHttpLog.d("responseInfo--->" + info.toString());
                                }
                            }, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort("头像上传失败");
                }
            }

            // A failed token request is ignored, with no toast.
            @Override
            public void onFailure(int code, String Message) {
            }
        });
    }

    /**
     * avatar is the full image URL; the view and the "headimgurl" cache change only after the
     * server accepts it.
     */
    public void saveUserImg(final String avatar) {
        UserInfoRequest requestBsrqBean = new UserInfoRequest();
        requestBsrqBean.setAvatar(avatar);
        requestBsrqBean.setUserId(SpManager.getLString("userId"));
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("PUT");
        httpRequestBean.setPath("/v1/publicuser/userinfo/me");
        httpRequestBean.setBsrqBean(requestBsrqBean);
        // UserInfo.class is given as the response type for this PUT.
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, UserInfo.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                GlideUtils.loadImage(mContext, avatar, bind.headImage, R.mipmap.pic_head_portrait, new GlideCircleTransform(mContext));
                SpManager.setLString("headimgurl", avatar);
            }

            @Override
            public void onFailure(int code, String Message) {
                ToastUtil.showShort(Message);
            }
        });
    }

    /**
     * sex is sent as the gender field; the shown text and the "sex" cache are updated only on
     * success, so a failure keeps the old value and shows the server message.
     */
    public void saveUserSex(final String sex) {
        UserInfoRequest requestBsrqBean = new UserInfoRequest();
        requestBsrqBean.setGender(sex);
        requestBsrqBean.setUserId(SpManager.getLString("userId"));
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("PUT");
        httpRequestBean.setPath("/v1/publicuser/userinfo/me");
        httpRequestBean.setBsrqBean(requestBsrqBean);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, UserInfo.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                bind.sexText.setText(sex);
                SpManager.setLString("sex", sex);
            }

            @Override
            public void onFailure(int code, String Message) {
                ToastUtil.showShort(Message);
            }
        });
    }
}
