// Stand-in for ShareSDK's WeChat entry activity (cn.sharesdk.wechat.utils, not served by any registry).
// WeChat starts it with a request in the intent extras (the served WeChat OpenSDK's bundle form); a
// "show message" request reaches onShowMessageFromWXReq with its app-extension info, a "get message"
// request reaches onGetMessageFromWXReq. Then it finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        int type = extras == null ? 0 : extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req(extras);
            WXMediaMessage msg = null;
            if (req.message != null) {
                msg = new WXMediaMessage();
                msg.title = req.message.title;
                msg.description = req.message.description;
                if (req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
                    com.tencent.mm.opensdk.modelmsg.WXAppExtendObject o =
                            (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) req.message.mediaObject;
                    WXAppExtendObject ext = new WXAppExtendObject();
                    ext.extInfo = o.extInfo;
                    ext.filePath = o.filePath;
                    msg.mediaObject = ext;
                } else {
                    msg.mediaObject = req.message.mediaObject;
                }
            }
            onShowMessageFromWXReq(msg);
        } else if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(null);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
