/*
 * Drives the collect button and share sheet of a web-based detail page. doShare opens a bottom
 * popup, built once and reused, which calls back into the four share methods. Each share method
 * builds a parameter map from url and, depending on the current title bar text, a title and text.
 * It then hands the map to ShareTools for one platform and dismisses the popup. doCollect posts
 * newsId with the stored phone number and redraws the collect icon from the server's answer; url,
 * newsId and webZxViewTitle are read from public fields the owner fills in.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.CommonWebViewBinding;
import com.jalrodex.medicine.request.NewsCollectRequest;

import java.util.HashMap;
import java.util.Map;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.ShareTools;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.ShareSelectPopupWindow;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailPresenter extends BaseViewModel<CommonWebViewBinding> {

    /**
     * Set from each collect response and used to pick the icon; when a response cannot be parsed,
     * the previous value stays.
     */
    public boolean isCollect;  //是否收藏
    public String newsId;//咨询Id
    /**
     * Created on the first doShare with this presenter as its callback target and kept for later
     * calls; the share methods dismiss it, so they need doShare to have created it.
     */
    private ShareSelectPopupWindow shareSelectPopupWindow;
    public String url;
    public boolean canShare;
    public String webZxViewTitle;

    /**
     * With no network only a toast shows, and no popup is created or displayed.
     */
    public void doShare() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        } else {
            if (shareSelectPopupWindow == null) {
                shareSelectPopupWindow = new ShareSelectPopupWindow(mContext, this);
            }
            shareSelectPopupWindow.showAtLocation(bind.getRoot(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sends the same request every time with type DYNAMIC; whether the item ends up collected is
     * read from the response rather than flipped locally.
     */
    public void doCollect() {
        NewsCollectRequest bsrqBean = new NewsCollectRequest();
        bsrqBean.setCollectNewsType("DYNAMIC");
        bsrqBean.setLoginId(SpManager.getLString("phone"));
        bsrqBean.setNewsId(newsId);
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/news/NewsUserCollect/llect");
        httpRequestBean.setRequestMethod("POST");
        httpRequestBean.setBsrqBean(bsrqBean);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    // Concatenating with "" turns a null result into the text "null", which
                    // JSONObject rejects. The toast and the isCollect update are then skipped, and
                    // the catch only prints the stack trace.
                    JSONObject jsonObject = new JSONObject(httpResponse.getResult() + "");
                    ToastUtil.showShort(httpResponse.getMessage());
                    // Only a recStatus of exactly ACTIVE counts as collected; a missing field
                    // gives an empty string and so false.
                    isCollect = TextUtils.equals(
                            jsonObject.optString("recStatus"), "ACTIVE"
                    );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the icon is redrawn even when parsing failed, using
                // whatever isCollect held before.
                bind.tvCollect.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                isCollect ? R.mipmap.icon_already_collected : R.mipmap.icon_collection, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }


    /**
     * Share text is chosen by comparing the visible title with two string resources. The
     * zixun_detail title uses webZxViewTitle plus shareUrlTile, the creditsPai title uses
     * shareXfTile and shareXfInfo, and any other title sends only the url. qQShare, wxFrindShare
     * and wxShare repeat this selection and differ only in platform name and the trailing number
     * passed to ShareTools.
     */
    public void qQzShare(View view) {
        Map<String, String> shareParams = new HashMap<>();
        shareParams.put(AppConfig.ShareKeys.shareUrl, url);
        if (TextUtils.equals(mContext.getString(R.string.zixun_detail), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, webZxViewTitle);
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareUrlTile));
        } else if (TextUtils.equals(mContext.getString(R.string.creditsPai), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, mContext.getString(R.string.shareXfTile));
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareXfInfo));

        }
        ShareTools.showShares(mContext, false, QZone.NAME, false, shareParams, 5);
        // The popup is dismissed after the hand-off to ShareTools; this needs the instance created
        // by doShare.
        shareSelectPopupWindow.dismiss();
    }

    public void qQShare(View view) {
        Map<String, String> shareParams = new HashMap<>();
        shareParams.put(AppConfig.ShareKeys.shareUrl, url);
        if (TextUtils.equals(mContext.getString(R.string.zixun_detail), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, webZxViewTitle);
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareUrlTile));
        } else if (TextUtils.equals(mContext.getString(R.string.creditsPai), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, mContext.getString(R.string.shareXfTile));
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareXfInfo));
        }
        ShareTools.showShares(mContext, false, QQ.NAME, false, shareParams, 4);
        shareSelectPopupWindow.dismiss();
    }

    public void wxFrindShare(View view) {
        Map<String, String> shareParams = new HashMap<>();
        shareParams.put(AppConfig.ShareKeys.shareUrl, url);
        if (TextUtils.equals(mContext.getString(R.string.zixun_detail), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, webZxViewTitle);
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareUrlTile));
        } else if (TextUtils.equals(mContext.getString(R.string.creditsPai), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, mContext.getString(R.string.shareXfTile));
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareXfInfo));
        }
        // Targets WechatMoments.NAME; wxShare below sends the same parameters to Wechat.NAME.
        ShareTools.showShares(mContext, false, WechatMoments.NAME, false, shareParams, 2);
        shareSelectPopupWindow.dismiss();
    }

    public void wxShare(View view) {
        Map<String, String> shareParams = new HashMap<>();
        shareParams.put(AppConfig.ShareKeys.shareUrl, url);
        if (TextUtils.equals(mContext.getString(R.string.zixun_detail), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, webZxViewTitle);
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareUrlTile));
        } else if (TextUtils.equals(mContext.getString(R.string.creditsPai), bind.titleBar.baseTitle.getText())) {
            shareParams.put(AppConfig.ShareKeys.shareTitle, mContext.getString(R.string.shareXfTile));
            shareParams.put(AppConfig.ShareKeys.shareText, mContext.getString(R.string.shareXfInfo));
        }
        ShareTools.showShares(mContext, false, Wechat.NAME, false, shareParams, 1);
        shareSelectPopupWindow.dismiss();
    }

}
