/*
 * Backs a mall screen by loading the exam list and mall banner images, supplying the banner and
 * hot-tab pager adapters, and running a course checkout. Checkout flows from showPayDailog to the
 * chooser's onClick, which records payType and calls getOrderDetail. That grouped-order request
 * stores orderNo and orderFee, then requests WeChat or Alipay pay info according to payType. The
 * Alipay result comes back through handler, which asks the server via checkPay before
 * openPaySuccess opens the success screen. Results reach the host view through updataFragmnetView,
 * and every request overwrites the shared subscription field.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.HomeMenuAdapter;
import com.jalrodex.medicine.adapter.ImagePagerTkAdapter;
import com.jalrodex.medicine.binding.StudyBinding;
import com.jalrodex.medicine.model.BannerInfo;
import com.jalrodex.medicine.model.CourseResult;
import com.jalrodex.medicine.model.ExamItem;
import com.jalrodex.medicine.model.MediaInfoModel;
import com.jalrodex.medicine.model.TkGridItemModel;
import com.jalrodex.medicine.request.AdItemRequest;
import com.jalrodex.medicine.request.ExamInfoRequest;
import com.jalrodex.medicine.request.GroupOrderRequest;
import com.jalrodex.medicine.request.PayRequest;
import com.jalrodex.medicine.view.activity.PaySuccessActivity;
import com.jalrodex.medicine.view.activity.ProblemActivity;
import com.jalrodex.medicine.view.fragment.tabStudyFragment.TabHotClass;
import com.jalrodex.medicine.view.fragment.tabStudyFragment.TabHotTeaching;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.adapter.baseadapter.BindingListAdapter;
import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.tools.pay.alipay.AliPayUtil;
import library.tools.pay.alipay.PayResult;
import library.tools.pay.wx.simcpux.WxPayUtile;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.PaySelectPopupWindow;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MallPayFragment extends BaseViewModel<StudyBinding> implements View.OnClickListener, AdapterView.OnItemClickListener, BindingListAdapter.OnItemClickListener, CommnBindRecycleAdapter.OnItemClickListener {

    /**
     * When true, getExamList requests the list again even if it is cached. Both of its paths reset
     * this to false, except a failed request.
     */
    public boolean isEvent;
    /**
     * Cart values read by getOrderDetail under the keys cartSourceData, cartNames and cartIds;
     * while null, getOrderDetail sends nothing.
     */
    public Map<String, String> priceMap;
    /**
     * Assigned only in getHotAdapter, so getHotClass works only after that adapter has been built.
     */
    public TabHotClass tabHotClass;
    private Gson gson = new GsonBuilder().create();
    /**
     * Gson target type that turns the exam response text into a List of ExamItem.
     */
    private Type type = new TypeToken<List<ExamItem>>() {
    }.getType();
    /**
     * Cached exam list that is handed to the view; its size decides whether getExamList needs the
     * network.
     */
    private List<ExamItem> listExam = new ArrayList<>();
    //    mall集合
    private List<BannerInfo> listViewData = new ArrayList<>();
    //    碎片集合
    private List<Fragment> listFragment = new ArrayList<>();
    private List<TkGridItemModel> gridList;
    private HomeMenuAdapter gridAdapter;
    //    轮播
    private ImagePagerTkAdapter pagerAdapter;
    private CommPagerFragmentAdapter fragmentAdapter;

    //订单详情
    private Type orderType = new TypeToken<CourseResult>() {
    }.getType();
    /**
     * Set by getOrderDetail and then read by both pay-info requests, checkPay and openPaySuccess,
     * so those need a completed order request first.
     */
    private String orderNo;
    /**
     * Order amount in hundredths of the displayed unit, for example 2590 is shown as 25.9; a value
     * of 0 skips the payment SDKs and goes straight to the success screen.
     */
    private int orderFee;

    //    支付业务
    private  Type payBeanType = new TypeToken<Object>() {}.getType();
    /**
     * Created lazily in showPayDailog; zfb and wx dismiss it, so they depend on the chooser having
     * been shown.
     */
    private PaySelectPopupWindow paySelectPopupWindow;
    private int payType = 1;//支付方式(1 微信 2支付宝)
    /**
     * Sent with checkPay and passed to the success screen as SureOrderType.
     */
    public int sureOrderType;//类型
    /**
     * Receives the Alipay result posted to it and runs on the looper of the thread that built this
     * object, so the toast and checkPay run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
//					判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        checkPay();
                    } else {
//					判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtil.showShort(payResult.getMemo());
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Fetches only when isEvent is set or nothing is cached. For example, with 3 cached exams and
     * isEvent false, no request is made and the 3 items go to onDataUpdate. refreshView matters
     * only on the network path, where false updates the cache silently.
     */
    public void getExamList(final boolean refreshView) {
        if (isEvent || listExam.size() == 0) {
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/privilege/resource/examInfoListOther");
            ExamInfoRequest examInfoRequest = new ExamInfoRequest();
            examInfoRequest.setIndustryCode(AppConfig.FindExamInfo.industryCode);
            examInfoRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
            bean.setBsrqBean(examInfoRequest);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    isEvent = false;
                    listExam.clear();
                    // Prefixing an empty string turns the result into text for Gson; a null or
                    // empty list leaves listExam cleared and findExamName unchanged.
                    List<ExamItem> data = gson.fromJson("" + response.getResult(), type);
                    if (data != null && data.size() > 0) {
                        listExam.addAll(data);
                        // The first exam returned becomes the global selected exam name.
                        AppConfig.FindExamInfo.findExamName=listExam.get(0).getExamName();
                    }
                    if (refreshView) updataFragmnetView.onDataUpdate(listExam);
                }

                @Override
                public void onFailure(int code, String message) {
                    // isEvent is not reset here, so a failed load is retried on the next call.
                    ToastUtil.showShort(message);
                }
            });
        } else {
            isEvent = false;
            updataFragmnetView.onDataUpdate(listExam);
        }
    }

    /**
     * The adapter shares listViewData, so the clear and addAll in getImgs show up after
     * notifyDataSetChanged without building a new adapter.
     */
    public ImagePagerTkAdapter getViewPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerTkAdapter(mContext, listViewData, 1);
        }
        return pagerAdapter;
    }

    public int getViewPagerSize() {
        return listViewData.size();
    }

    public void doClock(View view) {
        updataFragmnetView.navigateTo(new Intent(mContext, ProblemActivity.class), false);
    }


    /**
     * Built once, and later fragmentManager arguments are ignored. The class tab is added first,
     * so it sits at position 0 and the teaching tab at 1.
     */
    public CommPagerFragmentAdapter getHotAdapter(FragmentManager fragmentManager) {
        if (fragmentAdapter == null) {
            tabHotClass = new TabHotClass();
            listFragment.add(tabHotClass);
            listFragment.add(new TabHotTeaching());
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fragmentManager, listFragment);
        }
        return fragmentAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Requests banners only when both an exam id and a subject id are set; otherwise the current
     * banners stay.
     */
    public void getImgs() {
        if (!TextUtils.isEmpty(AppConfig.FindExamInfo.findExamId) && !TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamId)) {
            AdItemRequest adRequest = new AdItemRequest();
            adRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
            adRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/news/mediaInfo/selectAppAdMall");
            bean.setBsrqBean(adRequest);
            subscription = RxRetrofitClient.getClient().execute(bean, MediaInfoModel.class, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    // The list is cleared before the response is checked. If the data or its MALL
                    // list is null, the banners end up empty but pagerLayout keeps its old
                    // visibility.
                    listViewData.clear();
                    MediaInfoModel data = (MediaInfoModel) response.getResult();
                    if (data != null && data.getMALL() != null) {
                        listViewData.addAll(data.getMALL());
                        if (listViewData.size() == 0) bind.pagerLayout.setVisibility(View.GONE);
                        else bind.pagerLayout.setVisibility(View.VISIBLE);
                    }
                    // The view is told with the tag "img", then the pager adapter redraws from the
                    // refilled list.
                    updataFragmnetView.onDataUpdate("img");
                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtil.showShort(message);
                }
            });
        }
    }

    public int getImgSize() {
        return listViewData.size();
    }


    @Override
    public void onClick(View view, int position, String s) {

    }

    //显示支付框
    public void showPayDailog() {
        // The popup is reused, and this object is its click listener, so the payment buttons land
        // in onClick(View).
        if (paySelectPopupWindow == null) paySelectPopupWindow = new PaySelectPopupWindow(mContext, this);
        paySelectPopupWindow.showAtLocation(bind.getRoot(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // The two button ids pick the payment method; other ids are ignored.
        switch (view.getId()) {
            case R.id.zfb:
                zfb();
                break;
            case R.id.wx:
                wx();
                break;
        }
    }

    /**
     * payType is set before getOrderDetail because that request's success branch chooses the pay
     * request from it.
     */
    public void zfb() {
        payType = 2;
        paySelectPopupWindow.dismiss();
        getOrderDetail();
    }

    public void wx() {
        payType = 1;
        paySelectPopupWindow.dismiss();
        getOrderDetail();
    }

    //微信支付使用Util中微信提供
    public void getWxPayInfo() {
        // Sends the stored order number and fee with payType and the saved user id. getOrderDetail
        // calls this after receiving a non-empty order number.
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderNo(orderNo);
        payRequest.setOrderFee(String.valueOf(orderFee));
        payRequest.setPayType(payType + "");
        payRequest.setUserId(SpManager.getLString("userId"));
        payRequest.setOrderType("COURSE");
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/mall/payment/getWeiXinPayInfo");
        bean.setBsrqBean(payRequest);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // Only status 200 is handled; any other status ends silently.
                switch (response.getStatus()) {
                    case 200:
                        if (orderFee == 0) openPaySuccess();
                        else {
                            // The empty-string instance serves only the install check; the pay
                            // call passes the response text as its pay data.
                            if (!WxPayUtile.getInstance(mContext, "").isInstalledXin())
                                ToastUtil.showShort(mContext.getResources().getString(R.string.installWx));
                            else {
                                WxPayUtile.getInstance(mContext, response.getResult() + "").doPayInfo();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(message);
            }
        });
    }

    //支付宝支付使用，签名及调起支付密钥由后台提供，前台调用接口即可
    public void getZfbPayInfo() {
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderNo(orderNo);
        payRequest.setOrderFee(String.valueOf(orderFee));
        payRequest.setPayType(payType + "");
        payRequest.setUserId(SpManager.getLString("userId"));
        payRequest.setOrderType("COURSE");
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/mall/payment/getPayInfo");
        bean.setBsrqBean(payRequest);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        // Comparing the fee's text with "0" gives the same result as orderFee == 0
                        // in the WeChat path.
                        if (TextUtils.equals("0", String.valueOf(orderFee))) openPaySuccess();
                        else {
                            try {
                                JSONObject res = new JSONObject(response.getResult() + "");
                                // Only the payInfo field is passed to the SDK, with the handler
                                // above, whose case 1 reads the outcome; a missing field gives an
                                // empty string from optString.
                                AliPayUtil.getInstance(mContext, handler, res.optString("payInfo")).payV2();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShort("支付失败");
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(message);
            }
        });
    }

    /**
     * Asks the server for the final status of orderNo. A status of 1 opens the success screen. Any
     * other value, including a missing field read as 0 by optInt, shows a failure toast.
     */
    public void checkPay() {
        PayRequest payRequest = new PayRequest();
        payRequest.setOrderNo(orderNo);
        payRequest.setSureOrderType(sureOrderType);
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/mall/payment/getPayInfostatus");
        bean.setBsrqBean(payRequest);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(null, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject res = new JSONObject(response.getResult() + "");
                    switch (res.optInt("status")) {
                        case 1:
                            openPaySuccess();
                            break;
                        default:
                            ToastUtil.showShort("支付失败");
                            break;
                    }
                } catch (JSONException e) {
                    // A response that is not JSON is only logged, so the user sees neither success
                    // nor failure.
                    e.printStackTrace();
                }
            }

            // A failed status request shows the returned message.
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(message);
            }
        });
    }

    //支付成功后台执跳转操作
    private void openPaySuccess() {
        Intent intent = new Intent(mContext, PaySuccessActivity.class);
        // Only the last 13 characters of the order number are shown. For a 20-character number,
        // that is characters 7 to 19. A number shorter than 13 characters makes substring throw
        // StringIndexOutOfBoundsException.
        intent.putExtra("orderNo", orderNo.substring(orderNo.length() - 13, orderNo.length()));
        intent.putExtra("orderFee", orderFee + "");
        intent.putExtra("payType", payType);
        intent.putExtra("SureOrderType", sureOrderType);
        updataFragmnetView.navigateTo(intent, false);
    }

    /**
     * Creates a COURSE group order from the cart values and the current exam id. The order number
     * and fee it returns drive the pay step.
     */
    public void getOrderDetail() {
        if (priceMap != null) {
            GroupOrderRequest order = new GroupOrderRequest();
            order.setUserId(SpManager.getLString("userId"));
            order.setSourceDataBase(priceMap.get("cartSourceData"));
            order.setExamCode(AppConfig.FindExamInfo.findExamId);
            order.setProductName(priceMap.get("cartNames"));
            order.setProductCode(priceMap.get("cartIds"));
            order.setGroupType("COURSE");
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/mall/payment/groupOrder/");
            bean.setBsrqBean(order);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {
                    CourseResult courseResult = gson.fromJson("" + response.getResult(), orderType);
                    orderNo = courseResult.getOrderNumber();
                    StringBuffer buffer = new StringBuffer("\u00a5");
                    // Shows the fee divided by 100, for example 2590 as 25.9, after the yuan sign;
                    // formatting is left to NumberFormatUtil.oneDecimal.
                    buffer.append(NumberFormatUtil.oneDecimal((Double.valueOf(courseResult.getOrderFee()) / 100)));
                    bind.allPrice.setText(buffer.toString());
                    orderFee = courseResult.getOrderFee();
                    // An empty order number stops the flow. A payType other than 1 or 2 also stops
                    // it after the price is shown.
                    if (!TextUtils.isEmpty(orderNo)) {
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
                public void onFailure(int code, String message) {
                    ToastUtil.showShort(message);
                }
            });
        }
    }

    /**
     * Depends on getHotAdapter having created tabHotClass.
     */
    public void getHotClass() {
        tabHotClass.refreshHotClass();
    }
}
