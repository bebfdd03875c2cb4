// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served by any registry), which
// library.tools.pay.alipay.AliPayUtil calls. Billing is out of reach here, so it answers unpaid: the result
// status is never "9000" from app code. It keeps the order strings it was given (getOrders()). Only test code
// may make it answer paid, through the package-private field answer (a test class in this package sets it).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    /** Result status answered for a well-formed order: "6001" = the payer left without paying. */
    static volatile String answer = "6001";

    private static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order described by orderInfo; blocks like the SDK, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> res = new HashMap<>();
        String status;
        String memo;
        if (TextUtils.isEmpty(orderInfo)) {
            status = "4000";
            memo = "订单支付失败";
        } else {
            orders.add(orderInfo);
            status = answer;
            memo = "9000".equals(status) ? "" : "用户中途取消";
        }
        res.put("resultStatus", status);
        res.put("result", "9000".equals(status) ? orderInfo : "");
        res.put("memo", memo);
        return res;
    }

    public static List<String> getOrders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }
}
