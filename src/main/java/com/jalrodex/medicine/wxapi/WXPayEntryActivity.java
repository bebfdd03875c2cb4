/*
 * Receives WeChat Open SDK payment results. onCreate builds the API object and passes it the
 * launching intent, and onNewIntent does the same for later intents, so that onResp is called back
 * with the outcome. A successful payment posts an EventMessage with code 10007 on the default
 * EventBus. A cancelled payment (-2) shows a "payment cancelled" toast and a failed one (-1) shows
 * a "payment failed" toast. All three of these outcomes finish the activity, while other codes and
 * non-payment response types leave it open.
 */
package com.jalrodex.medicine.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrodex.medicine.R;

import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.commontools.LogUtils;

import org.greenrobot.eventbus.EventBus;

//微信支付success跳转页面
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_back);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent instead of the one
        // that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("onPayFinish, errCode = " + baseResp.errCode + "  " + baseResp.errStr);
        // 5: response to a WeChat pay request
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventMessage messageEvent = new EventMessage();
                    messageEvent.code = 10007;
                    EventBus.getDefault().post(messageEvent);
                    finish();
                    break;
                case -2:
                    ToastUtil.showShort("取消支付成功");
                    finish();
                    break;
                case -1:
                    ToastUtil.showShort("支付失败");
                    finish();
                    break;


            }
        }
    }
}
