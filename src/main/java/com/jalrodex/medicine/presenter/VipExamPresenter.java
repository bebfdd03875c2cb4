/*
 * Drives the VIP exam tab: a header ad, the list of VIP papers with its price, and buying VIP
 * access with WeChat Pay or Alipay. getPagerList and collectionList both refill the shared
 * listVipPager shown by the adapter from getAdapter, so getAdapter must run before their responses
 * arrive. Buying runs pay, then the popup's zfb or wx, which set payType, then vipOrder, which
 * stores orderNumber, then getWxPayInfo or getZfbPayInfo, which start the payment SDK. The Alipay
 * result comes back through handler to checkPay, and a confirmed status reloads the list; a price
 * of 0 skips the SDK and reloads directly.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.VipExamAdapter;
import com.jalrodex.medicine.binding.TabVipExamLayoutBinding;
import com.jalrodex.medicine.binding.VipExamHeaderBinding;
import com.jalrodex.medicine.model.AppAdModel;
import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.model.PaperListModel;
import com.jalrodex.medicine.model.VipModel;
import com.jalrodex.medicine.request.AdModuleRequest;
import com.jalrodex.medicine.request.FavoriteRequest;
import com.jalrodex.medicine.request.PayRequest;
import com.jalrodex.medicine.request.PaperPageRequest;
import com.jalrodex.medicine.request.VipOrderRequest;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.LoginActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.app.ServerUrls;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;
import library.tools.pay.alipay.AliPayUtil;
import library.tools.pay.alipay.PayResult;
import library.tools.pay.wx.simcpux.WxPayUtile;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.PaySelectPopupWindow;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VipExamPresenter extends BaseViewModel<TabVipExamLayoutBinding> implements View.OnClickListener {
    private List<Paper> list = new ArrayList<>();
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter sees new data after notifyDataSetChanged.
     */
    private List<Paper> listVipPager = new ArrayList<>();
    private VipExamAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    /**
     * Gson target types for the paper list, ad and VIP responses parsed below.
     */
    private Type type = new TypeToken<PaperListModel>() {
    }.getType();
    private Type typeAppAdModel = new TypeToken<AppAdModel>() {
    }.getType();
    private Type typeVipModel = new TypeToken<VipModel>() {}.getType();
    private Type payBeanType = new TypeToken<Object>() {
    }.getType();
    /**
     * Read only when getAdapter first builds the adapter, so it must be set before that call.
     */
    public boolean isCollection;
    public VipExamHeaderBinding headerBinding;
    /**
     * Empty until the ad response sets it to a relative query string; the click handler prefixes
     * it once.
     */
    String adUrl;
    /**
     * 1 after wx() and 2 after zfb(); it picks the pay-info request in vipOrder and is sent with
     * the order and pay requests.
     */
    private int payType;
    /**
     * Set by vipOrder and reused by both pay-info requests and by checkPay.
     */
    private String orderNumber;
    private PaySelectPopupWindow paySelectPopupWindow;
    /**
     * From the list response: any non-zero value marks the adapter as pay-suspended and hides the
     * pay bar.
     */
    private int pay;
    /**
     * Integer price from the server, sent unscaled as the order fee and shown scaled by 0.01, e.g.
     * 1990 is displayed from 19.9.
     */
    private int price;
    /**
     * Receives the Alipay result posted for the handler passed to AliPayUtil in getZfbPayInfo;
     * only what == 1 is handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 支付宝支付结果
                    // msg.obj is cast to a string map for PayResult.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A 9000 status does not reload the list directly; checkPay asks the
                        // server for the order status first.
                        checkPay();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtil.showShort(payResult.getMemo());
                    }
                }
                break;
            }
            return false;
        }
    });

    /**
     * Built once with the current listVipPager and isCollection; later calls return the same
     * adapter.
     */
    public VipExamAdapter getAdapter() {
        if (adapter == null) {
            adapter = new VipExamAdapter(mContext, R.layout.item_vip_layout, listVipPager, isCollection);
        }
        return adapter;
    }

    public void appAdModule() {
        // headerBinding must be set before this call; the listener is attached before the ad
        // request so later clicks use the current adUrl.
        headerBinding.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the ad response, or when no module was returned, do nothing.
                if (!   TextUtils.isEmpty(adUrl)){
                    Intent intent = new Intent(mContext, CommonWebView.class);
                    // The check is case-insensitive. A relative value such as "?id=5&token=..." is
                    // prefixed with ServerUrls.webUrl, and adUrl keeps the prefixed value afterward.
                    if (!adUrl.toLowerCase().contains("http://")&&!adUrl.toLowerCase().contains("https://")){
                        adUrl=ServerUrls.webUrl+adUrl;
                    }
                    // The ad page opens with sharing turned off.
                    intent.putExtra("webViewUrl", adUrl);
                    intent.putExtra("canShare", false);
                    updataFragmnetView.navigateTo(intent, false);

                }
            }
        });
        AdModuleRequest adModuleRequest = new AdModuleRequest();
        // Asks for the VIP_PAPER ad module of the current exam and subject.
        adModuleRequest.setAdModule("VIP_PAPER");
        adModuleRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        adModuleRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/news/mediaInfo/AppAdModule");
        requestBean.setRequestMethod("GET");
        requestBean.setBsrqBean(adModuleRequest);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, true) {

            @Override
            public void onSuccess(HttpResponse result) {
                AppAdModel pagerListModel = gson.fromJson(result.getResult() + "", typeAppAdModel);
                List<AppAdModel.AppAdModule> appAdModule = pagerListModel.getModules();
                // The image is hidden when modules is null or empty and shown otherwise; only the
                // first module is used.
                headerBinding.adImage.setVisibility(appAdModule != null && appAdModule.size()>0? View.VISIBLE:View.GONE);
                if (appAdModule != null && appAdModule.size() > 0) {
                    String picUrl = appAdModule.get(0).getMediaUrl();
                    // The query carries the module's sequence number, the cached token and the app
                    // tag.
                    adUrl = "?id=" + appAdModule.get(0).getSequenceNbr() + "&token=" + SpManager.getLString("token") + "&agencyCode=" + AppConfig.appTag;
                    GlideUtils.loadImage(mContext,picUrl,headerBinding.adImage,R.mipmap.vip_banner);
                }

            }

            // On failure the ad image keeps its current visibility.
            @Override
            public void onFailure(int code, String Message) {
            }
        });
    }

    public void getPagerList() {
        PaperPageRequest paperPageRequest = new PaperPageRequest();
        // Requests page 0 with up to 100 unlocked VIP_EXAMS papers for the current subject and
        // user, with an empty name filter.
        paperPageRequest.setCurrent(0);
        paperPageRequest.setSize(100);
        paperPageRequest.setPaperType("VIP_EXAMS");
        paperPageRequest.setLockStatus("UNLOCK");
        paperPageRequest.setPaperName("");
        paperPageRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        paperPageRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/paper/paperInfo/pageForAndroid");
        requestBean.setRequestMethod("GET");
        requestBean.setBsrqBean(paperPageRequest);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, true) {

            @Override
            public void onSuccess(HttpResponse result) {
                // Cleared before parsing, so the old list is dropped even when the new one is
                // empty.
                listVipPager.clear();
                VipModel pagerListModel = gson.fromJson(result.getResult() + "", typeVipModel);
                List<Paper> listPager = pagerListModel.getPapers();
                pay = pagerListModel.getPay();
                price = pagerListModel.getPrice();
                bind.priceText.setText(" ¥"+  NumberFormatUtil.twoDecimal( price * 0.01));
                // adapter is used directly here, which relies on getAdapter having been called.
                adapter.setPaySuspended(pay!=0);
                if (listPager != null && listPager.size() > 0) {
                    listVipPager.addAll(listPager);
                }
                adapter.notifyDataSetChanged();
                // The pay bar shows only when pay is 0 and at least one paper came back; pay 1
                // with ten papers hides it.
                bind.payLayout.setVisibility(pay==0&&listVipPager.size()>0?View.VISIBLE:View.GONE);
                bind.emptyLayout.setVisibility(listVipPager.size() != 0 ? View.GONE : View.VISIBLE);
                bind.emptyText.setText(R.string.empty_tk_vip);
            }

            @Override
            public void onFailure(int code, String Message) {
                // A failed request keeps any papers already loaded and shows the empty view only
                // when there are none.
                bind.emptyLayout.setVisibility(listVipPager.size() == 0 ? View.VISIBLE : View.GONE);
                bind.emptyText.setText(R.string.empty_tk_vip);
            }
        });
    }

    public void collectionList() {
        FavoriteRequest favoriteRequest = new FavoriteRequest();
        favoriteRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        favoriteRequest.setUserId(SpManager.getLString("userId"));
        favoriteRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/paper/PaperUserFavorite/getCollectList");
        requestBean.setRequestMethod("GET");
        requestBean.setBsrqBean(favoriteRequest);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {

            @Override
            public void onSuccess(HttpResponse result) {
                listVipPager.clear();
                PaperListModel pagerListModel = gson.fromJson(result.getResult() + "", type);
                // A null parsed model is treated as an empty list here.
                List<Paper> listPager = pagerListModel == null ? null : pagerListModel.getPapers();
                if (listPager != null && listPager.size() > 0) {
                    listVipPager.addAll(listPager);
                }
                adapter.notifyDataSetChanged();
                setEmptyLayout();
            }

            @Override
            public void onFailure(int code, String Message) {
                setEmptyLayout();
            }
        });
    }

    public void setEmptyLayout() {
        bind.emptyLayout.setVisibility(listVipPager.size() == 0 ? View.VISIBLE : View.GONE);
        // Uses the empty_stayTune text, while getPagerList uses empty_tk_vip.
        bind.emptyText.setText(R.string.empty_stayTune);
    }

    public void pay(View view) {
        // Users whose cached "touristUser" is the string "true" get a toast and then the login
        // screen instead of the payment choice.
        if (!TextUtils.equals(SpManager.getLString("touristUser"), "true")) {
                if (paySelectPopupWindow == null) {
                    paySelectPopupWindow = new PaySelectPopupWindow(mContext, this);
                }
            paySelectPopupWindow.showAtLocation(bind.getRoot(), Gravity.BOTTOM, 0, 0);
        } else {
            ToastUtil.showToastCallBack( mContext.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                @Override
                public void doCallBack() {
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    // isToMain is passed as true to LoginActivity.
                    intent.putExtra("isToMain",true);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Alipay choice; dismisses the popup created in pay(), so it must follow a pay() call.
     */
    public void zfb() {
        payType = 2;
        paySelectPopupWindow.dismiss();
        vipOrder();
    }

    /**
     * WeChat choice, with the same dependency on the popup as zfb().
     */
    public void wx() {
        payType = 1;
        paySelectPopupWindow.dismiss();
        vipOrder();
    }

    public void vipOrder() {
        VipOrderRequest vipOrderRequest = new VipOrderRequest();
        // Sends the raw price as the fee and payType as a string.
        vipOrderRequest.setOrderFee(price + "");
        vipOrderRequest.setPayType(payType + "");
        vipOrderRequest.setUserId(SpManager.getLString("userId"));
        vipOrderRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        // Order name is the vip_goodsName string followed by the subject name in parentheses.
        vipOrderRequest.setOrderName(mContext.getResources().getString(R.string.vip_goodsName)+"("+AppConfig.SubjectInfo.subjectExamName+")");
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/mall/VipOrder");
        httpRequestBean.setBsrqBean(vipOrderRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {

            @Override
            public void onSuccess(HttpResponse result) {
                // The result is cast to String and its quotes stripped, so "\"A1\"" becomes A1; an
                // empty order number stops the flow silently.
                orderNumber = (String) result.getResult();
                orderNumber = orderNumber.replace("\"", "");
                if ( !TextUtils.isEmpty(orderNumber)){
                    switch (payType) {
                        case 1:
                            getWxPayInfo();
                            break;
                        case 2:
                            getZfbPayInfo();
                            break;
                    }
                }
            }
            @Override
            public void onFailure(int code, String Message) {
                ToastUtil.showShort(Message);
            }
        });
    }

    public void getWxPayInfo() {
        // Sends the order number, raw price, payType and user for an order of type VIP.
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderNo(orderNumber);
        payRequest.setOrderFee(String.valueOf(price));
        payRequest.setPayType(payType + "");
        payRequest.setUserId(SpManager.getLString("userId"));
        payRequest.setOrderType("VIP");
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/payment/getWeiXinPayInfo");
        requestBean.setBsrqBean(payRequest);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, true) {

            @Override
            public void onSuccess(HttpResponse result) {
                // Only status 200 is acted on; any other status does nothing.
                switch (result.getStatus()) {
                    case 200:
                        // A price whose string form is "0" reloads the paper list instead of
                        // starting payment.
                        if (TextUtils.equals("0", String.valueOf(price))) {
                            getPagerList();
                        } else {
                            //调用微信接口支付
                            if (WxPayUtile.getInstance(mContext, "").isInstalledXin()) {
                                // The raw result is passed to WxPayUtile to start the WeChat
                                // payment, after checking that WeChat is installed.
                                WxPayUtile.getInstance(mContext, result.getResult() + "").doPayInfo();
                            } else {
                                ToastUtil.showShort(mContext.getResources().getString(R.string.installWx));
                            }
                        }
                        break;
                }
            }
            @Override
            public void onFailure(int code, String Message) {
                ToastUtil.showShort(Message);
            }
        });
    }

    public void getZfbPayInfo() {
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderNo(orderNumber);
        payRequest.setOrderFee(String.valueOf(price));
        payRequest.setPayType(payType + "");
        payRequest.setUserId(SpManager.getLString("userId"));
        payRequest.setOrderType("VIP");
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/payment/getPayInfo");
        requestBean.setBsrqBean(payRequest);
        // Same request fields as getWxPayInfo, sent to the Alipay pay-info path.
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse result) {

                switch (result.getStatus()) {
                    case 200:
                        if (TextUtils.equals("0", String.valueOf(price))) {
                            getPagerList();
                        } else {
                            try {
                                JSONObject object = new JSONObject(result.getResult() + "");
                                // The payInfo field is handed to AliPayUtil with handler, whose
                                // what == 1 message later carries the result.
                                String orderString = object.optString("payInfo");
                                //调用支付宝接口支付
                                AliPayUtil.getInstance(mContext, handler, orderString).payV2();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed pay-info JSON shows a payment failure toast.
                                ToastUtil.showShort("支付失败");
                            }
                        }
                        break;
                }
            }
            @Override
            public void onFailure(int code, String Message) {
                ToastUtil.showShort(Message);
            }
        });
    }

    /*查询支付状态*/
    public void checkPay() {
        // Queries the order stored in orderNumber with sureOrderType 2.
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderNo(orderNumber);
        payRequest.setSureOrderType(2);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/payment/getPayInfostatus");
        requestBean.setBsrqBean(payRequest);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(null, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    JSONObject object = new JSONObject(result.getResult() + "");
                    // Status 1 reloads the paper list; any other value, including a missing field
                    // read as 0, shows a failure toast.
                    switch (object.optInt("status")) {
                        case 1:
                            getPagerList();
                            break;
                        default:
                            ToastUtil.showShort("支付失败");
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed status response is only printed, with no toast.
                    e.printStackTrace();
                }
            }

            // A failed status request shows the returned message.
            @Override
            public void onFailure(int code, String Message) {
                ToastUtil.showShort(Message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Click listener for the payment popup's buttons; other view ids are ignored.
        switch (v.getId()) {
            case R.id.zfb:
                zfb();
                break;
            case R.id.wx:
                wx();
                break;
        }
    }
}
