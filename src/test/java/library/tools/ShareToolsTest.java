package library.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareToolsTest {

    @Test
    public void sharesThePageToTheChosenPlatformAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("url", "http://127.0.0.1:18102/web/news?id=7");
        params.put("title", "执业药师考试大纲");
        params.put("text", "分享一篇资讯");
        int before = ShareSDK.getShared().size();

        ShareTools.showShares(activity, false, WechatMoments.NAME, false, params, 2);
        shadowOf(Looper.getMainLooper()).idle();

        List<ShareSDK.Shared> shared = ShareSDK.getShared();
        assertEquals(before + 1, shared.size());
        ShareSDK.Shared last = shared.get(shared.size() - 1);
        assertEquals(WechatMoments.NAME, last.platform);
        assertEquals("执业药师考试大纲", last.params.getTitle());
        assertEquals("http://127.0.0.1:18102/web/news?id=7", last.params.getUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
