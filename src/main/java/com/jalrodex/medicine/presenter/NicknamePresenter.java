/*
 * Lets the user change their nickname. setInfo pre-fills the field from the cached nickname, or
 * from the phone number when no nickname is cached, and wires the save button. saveUserName sends
 * a PUT and updates the cache only after the server accepts it.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.NicknameBinding;
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.request.UserInfoRequest;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class NicknamePresenter extends BaseViewModel<NicknameBinding> {

    public void setInfo() {
        setBaseTilte(R.string.username_tilte);
        setRightBtnShow(true);
        bind.titleBar.baseRight.setText(R.string.username_save);
        // An empty cached nickname falls back to the cached phone number as the starting text.
        bind.nicknameEdit.setText(TextUtils.isEmpty(SpManager.getLString("nickname")) ? SpManager.getLString("phone") : SpManager.getLString("nickname"));
        // The cursor is placed at the length of the cached nickname string.
        bind.nicknameEdit.setSelection(("" + SpManager.getLString("nickname")).length());

        bind.titleBar.baseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = bind.nicknameEdit.getText() + "";
                // Checks run in order: blank after trimming, then CheckUtil's nickname rule, then
                // whether the name differs from the cached one. Only a changed, valid name is
                // sent.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.showShort(R.string.username_empty);
                } else if (!CheckUtil.verifyPassNickName(name)) {
                    ToastUtil.showShort(R.string.username_verify);
                } else if (!TextUtils.equals(SpManager.getLString("nickname"), name)) {
                    saveUserName(name);
                } else {
                    // An unchanged name closes the page without a request.
                    updataView.finishPage();
                }
            }
        });

    }

    public void saveUserName(final String nickname) {

        UserInfoRequest request = new UserInfoRequest();
        request.setNickName(nickname);
        request.setUserId(SpManager.getLString("userId"));
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("PUT");
        bean.setPath("/v1/publicuser/userinfo/me");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, UserInfo.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The cache is updated only inside onSuccess, so a failed request leaves the old
                // nickname in place.
                SpManager.setLString("nickname", nickname);
                ToastUtil.showShort(R.string.saveSuccess);
                updataView.finishPage();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }


}
