/*
 * Builds a WeChat Pay request from the server's JSON and sends it through the WeChat open SDK,
 * with one IWXAPI per instance. Callers may check isInstalledXin first and then call doPayInfo,
 * which shows a pay_fail toast on bad input and otherwise only hands the request to WeChat.
 */
package library.tools.pay.wx.simcpux;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrodex.medicine.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay: sends the pay request the server prepared (JSON with appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign) to WeChat. The answer arrives at WXPayEntryActivity.
 */
public class WxPayUtile {
    /** The app id the app registers with WeChat (as in AppContext and WXPayEntryActivity). */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final Context context;
    private final String payJson;
    private final IWXAPI api;

    private WxPayUtile(Context context, String payJson) {
        this.context = context;
        this.payJson = payJson;
        // Created at construction, so isInstalledXin and doPayInfo share the same API object.
        this.api = WXAPIFactory.createWXAPI(context, APP_ID);
    }

    public static WxPayUtile getInstance(Context context, String payJson) {
        return new WxPayUtile(context, payJson);
    }

    public boolean isInstalledXin() {
        return api.isWXAppInstalled();
    }

    public void doPayInfo() {
        try {
            JSONObject json = new JSONObject(payJson);
            PayReq req = new PayReq();
            // optString gives "" for a missing key; only appid and package have fallbacks, APP_ID
            // and "Sign=WXPay".
            req.appId = json.optString("appid", APP_ID);
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            // A missing prepayid stops the payment here, before anything is registered or sent.
            if (TextUtils.isEmpty(req.prepayId)) {
                Toast.makeText(context, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // The id is registered just before sending, and it is the one from the JSON when the
            // JSON has one.
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            Toast.makeText(context, R.string.pay_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
