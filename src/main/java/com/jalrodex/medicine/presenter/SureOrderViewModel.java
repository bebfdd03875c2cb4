/*
 * Confirms an order and pays for it. getOrderDetail fetches the order and stores its number and
 * its fee in cents. It then fills either the course list with header and price or, when
 * sureOrderType is not 0, the teaching-aid list. sure leads to payTypes, which sends the stored
 * order to the WeChat or Alipay pay-info endpoint for the chosen payType; a zero fee skips the
 * payment app and opens the success screen. Alipay results come back through handler, which calls
 * checkPay to confirm the status with the server before startPaySuccess. The caller must set the
 * public fields, bindings and adapters before these requests run.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.utils.StringUtils;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.CourseListAdapter;
import com.jalrodex.medicine.adapter.TeacherOrderAdapter;
import com.jalrodex.medicine.binding.SureOrderBinding;
import com.jalrodex.medicine.binding.SureOrderFooterBinding;
import com.jalrodex.medicine.binding.SureOrderHeaderBinding;
import com.jalrodex.medicine.model.CourseResult;
import com.jalrodex.medicine.model.TeacherOrderDetail;
import com.jalrodex.medicine.request.GroupOrderRequest;
import com.jalrodex.medicine.request.PayRequest;
import com.jalrodex.medicine.view.activity.PaySuccessActivity;
import com.jalrodex.medicine.view.activity.UserAddrAddEditActivity;
import com.jalrodex.medicine.view.activity.UserAddrListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.tools.pay.alipay.AliPayUtil;
import library.tools.pay.alipay.PayResult;
import library.tools.pay.wx.simcpux.WxPayUtile;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 */
public class SureOrderViewModel extends BaseViewModel<SureOrderBinding> implements BindingListAdapter.OnItemClickListener {
    private CourseListAdapter adapter;
    private TeacherOrderAdapter teachAdapter;
    public SureOrderHeaderBinding headerBinding;
    public SureOrderFooterBinding footerBinding;
    /**
     * Changed only by the radio listener in initPayType; sent as a string in both pay requests and
     * passed to the success screen.
     */
    private int payType = 1;// 1微信  2支付宝 3会员支付
    /**
     * Set by the caller; groupGoodsType picks the order endpoint in getOrderDetail and drives both
     * getOrderType and getSureOrderType.
     */
    public String productName, productCode,  sourceDataBase, nowAddress, groupGoodsType;
    /**
     * Set by the caller; 0 selects the course layout with header in getOrderDetail, and any other
     * value selects the teaching-aid layout. getSureOrderType derives its own value from
     * groupGoodsType instead of reading this field.
     */
    public int sureOrderType;
    private List<CourseResult.CourseItem> modelList = new ArrayList<>();
    private List<TeacherOrderDetail.TeacherOrderItem> modelTeacherList = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<Object>() {
    }.getType();
    private Type orderType = new TypeToken<CourseResult>() {
    }.getType();
    private Type orderTypeTeacher = new TypeToken<TeacherOrderDetail>() {
    }.getType();
    private Type payBeanType = new TypeToken<Object>() {
    }.getType();
    /**
     * Filled by getOrderDetail; while it is empty, both pay methods do nothing.
     */
    private String orderNo;
    /**
     * Order fee in cents, as the division by 100 before display shows; 0 means nothing is charged
     * and payment is skipped.
     */
    private int orderFee;
    /**
     * Receives Alipay results posted with what 1; returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    // The Alipay result arrives as a string map in message.obj.
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    payResult.getResult();
                    // Only status "9000" is treated as paid, and even then the server must confirm
                    // it through checkPay; any other status shows the memo text.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        //支付成功
                        checkPay();
                    } else {
                        //支付失败
                        ToastUtil.showShort(payResult.getMemo());
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Sets the title and back button, and gives the right title button a customer-service icon
     * whose click only shows a toast.
     */
    public void setView() {
        setBaseTilte(R.string.order_title);
        setLeftBtnShow(true);
        setRightBtnShow(false);
        bind.titleBar.baseRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_customer_service, 0);
        bind.titleBar.baseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort("联系客服");
            }
        });

    }

    /**
     * 有地址
     *
     * @param view
     */
    public void hasAddress(View view) {
        // A blank address opens the add/edit screen with request code 163; otherwise the address
        // list opens with request code 164 and a "from" extra.
        if (StringUtils.isBlank(nowAddress)) {
            Intent intent = new Intent();
            intent.setClass(mContext, UserAddrAddEditActivity.class);

            updataView.navigateForResult(intent, 163);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, UserAddrListActivity.class);
            intent.putExtra("from", "SureOrderVModel");
            updataView.navigateForResult(intent, 164);

        }
    }

    /**
     * 没有地址
     *
     * @param view
     */
    public void noAddress(View view) {
        // Does nothing when an address is already set.
        if (StringUtils.isBlank(nowAddress)) {
            Intent intent = new Intent();
            intent.setClass(mContext, UserAddrAddEditActivity.class);

            updataView.navigateForResult(intent, 163);
        }
    }

    /**
     * 初始化支付方式
     */
    public void initPayType() {
        // Must run after footerBinding is set. Each case stores the pay code, gives the checked
        // button the chosen icon and resets the other two to the plain choice icon.
        footerBinding.payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id from the group, which is the same id passed in as i.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.weixin:
                        payType = 1;

                        footerBinding.weixin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wexin, 0, R.mipmap.icon_already_chosen, 0);//支付方式微信
                        footerBinding.zfb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay_to_pay, 0, R.mipmap.choice_icon, 0);//支付方式支付宝
                        footerBinding.hym.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_member, 0, R.mipmap.choice_icon, 0);//支付方式会员
                        break;
                    case R.id.zfb:
                        payType = 2;

                        footerBinding.weixin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wexin, 0, R.mipmap.choice_icon, 0);//支付方式微信
                        footerBinding.zfb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay_to_pay, 0, R.mipmap.icon_already_chosen, 0);//支付方式支付宝
                        footerBinding.hym.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_member, 0, R.mipmap.choice_icon, 0);//支付方式会员
                        break;
                    case R.id.hym:
                        payType = 3;

                        footerBinding.weixin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wexin, 0, R.mipmap.choice_icon, 0);//支付方式微信
                        footerBinding.zfb.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay_to_pay, 0, R.mipmap.choice_icon, 0);//支付方式支付宝
                        footerBinding.hym.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_member, 0, R.mipmap.icon_already_chosen, 0);//支付方式会员
                        break;
                }
            }
        });
    }

    /**
     * 确认按钮
     *
     * @param view
     */
    public void sure(View view) {
        // Bound to the confirm button; all checks happen in payTypes.
        payTypes();
    }

    /**
     * 支付方式的选择
     */
    public void payTypes() {
        // Without a network connection a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        switch (payType) {
            case 1:
                getWxPayInfo();
                break;
            case 2:
                getZfbPayInfo();
                break;
        }
    }

    public CourseListAdapter getClassAdapter() {
        if (null == adapter) {
            // Built lazily. getOrderDetail calls notifyDataSetChanged on this field, so it must
            // exist before a course-order response arrives.
            adapter = new CourseListAdapter(mContext, R.layout.item_sure_order, modelList);
            adapter.setOnClickListener(this);
        }
        return adapter;
    }

    public TeacherOrderAdapter getTeachAdapter() {
        if (null == teachAdapter) {
            // Likewise, this adapter must exist before a response arrives for a non-zero
            // sureOrderType.
            teachAdapter = new TeacherOrderAdapter(mContext, R.layout.item_sure_order, modelTeacherList);
            teachAdapter.setOnClickListener(this);
        }
        return teachAdapter;
    }

    @Override
    public void onClick(View view, int position, String s) {
        if ("true".equals(s)) {
        }
    }


    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        GroupOrderRequest request = new GroupOrderRequest();

        // The user id is read from SpManager under the key "userId"; both pay requests send the
        // same value.
        request.setUserId(SpManager.getLString("userId"));

        request.setOrderName(productName);
        request.setProductCode(productCode);
        request.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean bean = new HttpRequestBean();
        // LIVE and RECORD orders are created by a POST to the live-order endpoint, with the goods
        // type as orderType. Every other type, including null, uses a GET on the group-order
        // endpoint with product name and group type.
        if (TextUtils.equals(groupGoodsType, "LIVE") || TextUtils.equals(groupGoodsType, "RECORD")) {
            request.setOrderType(groupGoodsType);
            bean.setRequestMethod("POST");
            bean.setPath("/v1/mall/MallLiveOrder/live");
        } else {
            request.setProductName(productName);
            request.setGroupType(groupGoodsType);
            bean.setRequestMethod("GET");
            bean.setPath("/v1/mall/payment/groupOrder/");
        }
        bean.setBsrqBean(request);

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The response is always parsed as CourseResult first, so orderFee and orderNo
                // come from it in both layouts.
                CourseResult result = gson.fromJson(response.getResult() + "", orderType);
                orderFee = result.getOrderFee();
                orderNo = result.getOrderNumber();
                // A teaching-aid order (any type but 0) has no header: its rows are the aids.
                if (sureOrderType != 0) {
                    // The same JSON is parsed a second time as TeacherOrderDetail to get the aid
                    // rows and their fee.
                    TeacherOrderDetail teach = gson.fromJson(response.getResult() + "", orderTypeTeacher);
                    // The fee in cents is divided by 100 before display; for example 1990 becomes
                    // 19.9, which twoDecimal then formats after the ¥ sign.
                    bind.orderPrice.setText("¥" + NumberFormatUtil.twoDecimal(Double.valueOf((teach.getOrderFee()))/100));
                    modelTeacherList.clear();
                    if (null != teach.getOrderIntroduce()) {
                        modelTeacherList.addAll(teach.getOrderIntroduce());
                    }
                    teachAdapter.notifyDataSetChanged();
                    // Returns before the header code, so headerBinding is only needed for course
                    // orders.
                    return;
                }
                // Shows only the last 13 characters of the order number, so orderNo must have at
                // least 13 characters; a 20-character number shows its characters 8 through 20.
                headerBinding.orderNumber.setText("订单号：" + orderNo.substring(orderNo.length() - 13, orderNo.length()));
                headerBinding.createTime.setText(result.getCreateTime());
                bind.orderPrice.setText("¥" + NumberFormatUtil.twoDecimal(Double.valueOf((result.getOrderFee()))/100));
                modelList.clear();
                // The new rows are added only when the list is non-empty; a null or empty list
                // leaves the rows cleared.
                if (null != result.getOrderIntroduce() && result.getOrderIntroduce().size() > 0) {
                    modelList.addAll(result.getOrderIntroduce());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showShort(errorMessage);
            }
        });
    }

    /**
     * 微信支付
     */
    public void getWxPayInfo() {


        // Runs only after getOrderDetail has stored an order number; before that, the tap does
        // nothing.
        if (!TextUtils.isEmpty(orderNo)) {
            final PayRequest request = new PayRequest();
            request.setOrderNo(orderNo);
            request.setOrderFee(orderFee + "");
            request.setPayType(payType + "");
            request.setUserId(SpManager.getLString("userId"));
            // The order type comes from getOrderType, which gives an empty string for an unknown
            // or null goods type.
            request.setOrderType(getOrderType());
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/mall/payment/getWeiXinPayInfo");
            bean.setBsrqBean(request);

            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {

                    // Only status 200 is acted on; other statuses show nothing.
                    switch (response.getStatus()) {
                        case 200:

                            // A zero fee counts as already paid and goes straight to the success
                            // screen without opening WeChat.
                            if (orderFee == 0) {
                                startPaySuccess();
                                return;
                            }

                            // The instance fetched with an empty string is used only for the
                            // install check; the real pay info is passed in the next call.
                            if (!WxPayUtile.getInstance(mContext, "").isInstalledXin()) {
                                ToastUtil.showShort(mContext.getResources().getString(R.string.installWx));
                                return;
                            }

                            WxPayUtile.getInstance(mContext, response.getResult() + "").doPayInfo();
                            break;
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showShort(errorMessage);
                }
            });
        }
    }

    /**
     * 支付宝支付
     */
    public void getZfbPayInfo() {
        // Uses the same guards as the WeChat path: it needs a stored order number, and a zero fee
        // skips payment.
        if (!TextUtils.isEmpty(orderNo)) {
            final PayRequest request = new PayRequest();
            request.setOrderNo(orderNo);
            request.setOrderFee(orderFee + "");
            request.setPayType(payType + "");
            request.setUserId(SpManager.getLString("userId"));
            request.setOrderType(getOrderType());
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/mall/payment/getPayInfo");
            bean.setBsrqBean(request);

            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {
                    switch (response.getStatus()) {
                        case 200:

                            if (orderFee == 0) {
                                startPaySuccess();
                                return;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response.getResult() + "");
                                // The Alipay result does not come back here; it arrives later
                                // through handler, which then calls checkPay.
                                AliPayUtil.getInstance(mContext, handler, jsonObject.optString("payInfo")).payV2();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShort("支付失败");
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showShort(errorMessage);
                }
            });
        }
    }

    /**
     * Maps the goods type for the pay requests. SERVER, COURSE, VIP, GROUP and SUPP all become
     * "GROUP", and LIVE and RECORD keep their names. Anything else, including null, gives an empty
     * string.
     */
    public String getOrderType() {
        String orderType = "";
        if (TextUtils.equals(groupGoodsType, "SERVER")) {
            orderType = "GROUP";
        } else if (TextUtils.equals(groupGoodsType, "COURSE")) {
            orderType = "GROUP";
        } else if (TextUtils.equals(groupGoodsType, "VIP")) {
            orderType = "GROUP";
        } else if (TextUtils.equals(groupGoodsType, "GROUP")) {
            orderType = "GROUP";
        } else if (TextUtils.equals(groupGoodsType, "SUPP")) {
            orderType = "GROUP";
        } else if (TextUtils.equals(groupGoodsType, "LIVE")) {
            orderType = "LIVE";
        } else if (TextUtils.equals(groupGoodsType, "RECORD")) {
            orderType = "RECORD";
        }
        return orderType;
    }

    /**
     * Maps the goods type to the code sent to checkPay and to the success screen. SUPP gives 1,
     * LIVE and RECORD give 3, and every other value, including null, gives 0.
     */
    public int getSureOrderType() {
        int sureOrderType = 0;
        if (TextUtils.equals(groupGoodsType, "SERVER")) {
            sureOrderType = 0;
        } else if (TextUtils.equals(groupGoodsType, "COURSE")) {
            sureOrderType = 0;
        } else if (TextUtils.equals(groupGoodsType, "VIP")) {
            sureOrderType = 0;
        } else if (TextUtils.equals(groupGoodsType, "GROUP")) {
            sureOrderType = 0;
        } else if (TextUtils.equals(groupGoodsType, "SUPP")) {
            sureOrderType = 1;
        } else if (TextUtils.equals(groupGoodsType, "LIVE")) {
            sureOrderType = 3;
        } else if (TextUtils.equals(groupGoodsType, "RECORD")) {
            sureOrderType = 3;
        }
        return sureOrderType;
    }


    private void startPaySuccess() {
        // Needs a stored order number with at least 13 characters; only its last 13 characters are
        // passed on, together with the fee in cents as a string.
        String paynumber = orderNo.substring(orderNo.length() - 13, orderNo.length());
        Intent intent = new Intent(mContext, PaySuccessActivity.class);
        intent.putExtra("orderNo", paynumber);
        intent.putExtra("orderFee", orderFee + "");
        intent.putExtra("payType", payType);
        intent.putExtra("SureOrderType", getSureOrderType());
        updataView.navigateTo(intent, true);
    }

    /**
     * Asks the server for the order's payment status after Alipay reports success.
     */
    public void checkPay() {
        PayRequest request = new PayRequest();
        request.setOrderNo(orderNo);
        // Sends the code derived from groupGoodsType, not the public sureOrderType field.
        request.setSureOrderType(getSureOrderType());
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/mall/payment/getPayInfostatus");
        bean.setBsrqBean(request);

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(null, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getResult() + "");
                    // optInt gives 0 when status is missing, so only an explicit 1 counts as paid;
                    // any other value shows a failure toast.
                    int status = jsonObject.optInt("status");
                    switch (status) {
                        case 1:
                            startPaySuccess();
                            break;
                        default:
                            ToastUtil.showShort("支付失败");
                            break;
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON object only prints the stack trace; no message
                    // is shown to the user.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On a failed status request the error message is shown and no screen is opened.
                ToastUtil.showShort(errorMessage);

            }
        });
    }


}
