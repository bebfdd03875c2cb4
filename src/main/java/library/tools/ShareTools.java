package library.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalrodex.medicine.R;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a page to one platform through ShareSDK and tells the user how it went.
 */
public class ShareTools {

    /**
     * @param silent        share without showing an edit page
     * @param platformName  QZone.NAME, QQ.NAME, WechatMoments.NAME or Wechat.NAME
     * @param captureView   share a picture of the screen (not used by the callers)
     * @param params        the ShareSDK parameters by name (AppConfig.ShareKeys: title, text, url, ...)
     * @param shareId       the caller's number of the platform (5 QZone, 4 QQ, 2 moments, 1 WeChat)
     */
    public static void showShares(final Context context, boolean silent, String platformName, boolean captureView,
                                  Map<String, String> params, int shareId) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            Toast.makeText(context, R.string.share_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams(params);
        if (params != null && params.get("url") != null) {
            shareParams.setTitleUrl(params.get("url"));
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            shareParams.setShareType(Platform.SHARE_TEXT);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                toast(main, context, R.string.share_success);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast(main, context, R.string.share_fail);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast(main, context, R.string.share_cancel);
            }
        });
        platform.share(shareParams);
    }

    private static void toast(Handler main, final Context context, final int resId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
