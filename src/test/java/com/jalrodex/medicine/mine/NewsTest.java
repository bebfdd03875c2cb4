/*
 * Robolectric tests of the news detail page, CommonWebView, opened with the extras that the find
 * tab builds and run against the seeded backend. The first test checks the loaded URL, collects
 * the item by tapping tvCollect, and finds it in the my-news list. It then opens the item from
 * that list and uncollects it with a second tap. The second test shares the page to WeChat through
 * the share popup. Collect state is read straight from the backend's newsCollect table and shares
 * from ShareSDK's list, and both are polled because the calls complete asynchronously.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.MyConsultingActivity;

import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import library.app.AppConfig;
import library.app.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The intent the find tab builds for a news item. */
    private static Intent news(String id, String title) {
        // isCollect false opens the page uncollected, so its first tap on tvCollect collects; the
        // tests compare the loaded and the shared URL with this same id and agencyCode string.
        return new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .putExtra("webViewUrl", ServerUrls.staticNewsUrl + "?id=" + id + "&agencyCode=6101001003")
                .putExtra("webZxViewTitle", title)
                .putExtra("webViewTitle", RuntimeEnvironment.getApplication().getString(R.string.zixun_detail))
                .putExtra("newsId", id)
                .putExtra("canShare", true)
                .putExtra("isCollect", false);
    }

    private static Object collected(String id) {
        // Rows are keyed by phone and news id joined by a bar, for example 13800000001|9002; the
        // method returns null while no row exists, otherwise the row's recStatus.
        Object row = TestSupport.backend().store().table("newsCollect").get("13800000001|" + id);
        return row == null ? null : ((Map<?, ?>) row).get("recStatus");
    }

    @Test
    public void showsTheNewsPageCollectsItAndListsItInMyNews() {
        Signed.in("13800000001");
        AppConfig.FindExamInfo.findExamId = "YX01";
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, news("9002", "临床执业医师实践技能考试流程")).setup().get();
        TestSupport.waitFor(() -> true);
        WebView web = page.findViewById(R.id.webView);
        // The shadow WebView records the last URL it was given without loading anything, so the
        // exact string can be compared.
        assertEquals(ServerUrls.staticNewsUrl + "?id=9002&agencyCode=6101001003", shadowOf(web).getLastLoadedUrl());
        assertTrue(Screen.texts(page).contains("资讯详情"));

        // the collect icon stands right of its text, as the presenter sets it on each tap
        assertNotNull(((TextView) page.findViewById(R.id.tvCollect)).getCompoundDrawables()[2]);
        page.findViewById(R.id.tvCollect).performClick();
        // The collect call is asynchronous, so the store is polled until the row turns ACTIVE
        // rather than read at once.
        TestSupport.waitFor(() -> "ACTIVE".equals(collected("9002")));

        MyConsultingActivity mine = Robolectric.buildActivity(MyConsultingActivity.class).setup().get();
        TestSupport.waitFor(() -> Screen.texts(mine).contains("临床执业医师实践技能考试流程"));
        assertTrue(Screen.texts(mine).contains("我的资讯"));
        android.support.v7.widget.RecyclerView rows = mine.findViewById(R.id.recyclerView);
        // The row at index 1 is the one clicked to open the collected item.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), open.getComponent().getClassName());
        assertEquals("9002", open.getStringExtra("newsId"));
        // The item is opened from the list as already collected, so a tap on that page would
        // uncollect it.
        assertTrue(open.getBooleanExtra("isCollect", false));
        assertTrue(open.getStringExtra("webViewUrl").contains("web/staticnews?id=9002"));

        // a second tap uncollects, and my news is empty again
        page.findViewById(R.id.tvCollect).performClick();
        TestSupport.waitFor(() -> "INACTIVE".equals(collected("9002")));
        // A new list activity is built so the list is loaded again from the backend, where it now
        // finds no collected news.
        MyConsultingActivity again = Robolectric.buildActivity(MyConsultingActivity.class).setup().get();
        TestSupport.waitFor(() -> Screen.texts(again).contains(RuntimeEnvironment.getApplication().getString(R.string.emptyInfo)));
    }

    @Test
    public void sharesTheNewsPage() {
        Signed.in("13800000001");
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, news("9003", "医学综合笔试备考时间安排")).setup().get();
        TestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_right).getVisibility());
        // ShareSDK.getShared lists the shares made so far; counting first lets the wait detect
        // exactly one new share, whatever earlier tests left in the list.
        int before = ShareSDK.getShared().size();

        page.findViewById(R.id.base_right).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.shareWx).performClick();
        TestSupport.waitFor(() -> ShareSDK.getShared().size() == before + 1);

        List<ShareSDK.Shared> shared = ShareSDK.getShared();
        ShareSDK.Shared last = shared.get(shared.size() - 1);
        assertEquals(Wechat.NAME, last.platform);
        assertEquals("医学综合笔试备考时间安排", last.params.getTitle());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shareUrlTile), last.params.getText());
        assertEquals(ServerUrls.staticNewsUrl + "?id=9003&agencyCode=6101001003", last.params.getUrl());
        // Choosing a platform also closes the popup.
        assertTrue(!choice.isShowing());
        // The success toast follows the share's completion, so it is polled as well.
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
