/*
 * Hosts the TabFind fragment in a plain FragmentActivity and checks its menu, banner and news list
 * against the backend's data for exam "YX01" of industry "YX". open signs in, sets the current
 * exam in AppConfig and stores two function switch maps under "FIND" and "UserFIND" before adding
 * the fragment, then waits for the first news title. The tests then tap menu entries and news rows
 * and read the next started intent, refresh and load more on the XRecyclerView, or switch the exam
 * through the title button's popup. That switch writes the new exam id to AppConfig and SpManager.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.view.activity.AptitudeActivity;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.ExamSelectActivity;
import com.jalrodex.medicine.view.fragment.tabFragment.TabFind;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.app.AppConfig;
import library.tools.manager.SpManager;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    /** The function switches as the start-up stores them: "学历咨询" closed for the agency. */
    private static FragmentActivity open() {
        Signed.in("13800000001");
        AppConfig.FindExamInfo.industryCode = "YX";
        AppConfig.FindExamInfo.findExamId = "YX01";
        // find closes "学历咨询" while user keeps all four functions OPEN, and the tests expect the
        // entry hidden, so a CLOSE in find alone hides it.
        Map<String, AuthInfo> find = new HashMap<>();
        Map<String, AuthInfo> user = new HashMap<>();
        for (String name : new String[]{"考试指南", "学历咨询", "资质咨询", "我的资讯"}) {
            AuthInfo info = new AuthInfo();
            info.setFunctionName(name);
            info.setAuthStatus("学历咨询".equals(name) ? "CLOSE" : "OPEN");
            find.put(name, info);
            AuthInfo mine = new AuthInfo();
            mine.setFunctionName(name);
            mine.setAuthStatus("OPEN");
            user.put(name, mine);
        }
        SpManager.putHashMapData("FIND", find);
        SpManager.putHashMapData("UserFIND", user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the wait below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabFind()).commitNow();
        // This title appearing means the news list has loaded, the state every test starts from.
        TestSupport.waitFor(() -> Screen.texts(activity).contains("临床执业医师实践技能考试流程"));
        return activity;
    }

    @Test
    public void showsTheMenuTheBannerAndTheNewsAndOpensThem() {
        FragmentActivity tab = open();
        List<String> texts = Screen.texts(tab);
        assertTrue(texts.contains("发现"));
        assertTrue(texts.contains("资质咨询"));
        assertFalse(texts.contains("学历咨询"));
        // News keep the backend's order, and the 2027 title is one the list must not show for this
        // exam.
        assertTrue(texts.indexOf("临床执业医师实践技能考试流程") < texts.indexOf("执业医师报名材料清单"));
        assertFalse(texts.contains("2027年临床执业医师考试大纲解读"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.viewPager).getVisibility());
        // The banner pager is visible and holds at least one page.
        assertTrue(((android.support.v4.view.ViewPager) tab.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);

        // the third entry shown is 资质咨询 and gets its own class id, although 学历咨询 is hidden;
        // the ids come with the find index, which answers apart from the news list
        GridView menu = tab.findViewById(R.id.horListView);
        Intent[] started = new Intent[1];
        // A click before the class ids arrive starts the screen with "0", so the loop clicks again
        // until the started intent carries a real id.
        TestSupport.waitFor(() -> {
            menu.performItemClick(menu.getChildAt(1), 1, 1);
            started[0] = shadowOf(tab).getNextStartedActivity();
            return !"0".equals(started[0].getStringExtra("examGuideId"));
        });
        Intent guide = started[0];
        assertEquals(AptitudeActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("N03", guide.getStringExtra("examGuideId"));

        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // a late answer of an earlier test can start a reload that lays the list out again
        TestSupport.waitFor(() -> list.getChildAt(2) != null);
        // Child 2 is expected to be the first news row, whose id 9002 and title are passed to
        // CommonWebView.
        list.getChildAt(2).performClick();
        Intent page = shadowOf(tab).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("9002", page.getStringExtra("newsId"));
        assertEquals("临床执业医师实践技能考试流程", page.getStringExtra("webZxViewTitle"));
    }

    /** Refresh reads the list again (the top news was read meanwhile); load more finds no more. */
    @Test
    public void refreshesAndLoadsMore() throws Exception {
        FragmentActivity tab = open();
        String before = ((TextView) tab.findViewById(R.id.readCountText)).getText().toString();
        // Requests the static news page for id 9001 over HTTP and closes the stream unread; the
        // request alone is expected to raise the shown read count by one.
        InputStream in = new URL(TestSupport.backend().baseUrl() + "web/staticnews?id=9001").openStream();
        in.close();
        XRecyclerView list = tab.findViewById(R.id.recyclerView);
        list.setRefreshing(true);
        // The label has the form of a number followed by "浏览"; for example "12浏览" gives 12, so the
        // refreshed list must show "13浏览".
        int read = Integer.parseInt(before.replace("浏览", "")) + 1;
        TestSupport.waitFor(() -> ((TextView) tab.findViewById(R.id.readCountText)).getText().toString().equals(read + "浏览"));

        // a reload that another test's late answer starts (event 10001) ends the load; scroll again
        TestSupport.waitFor(() -> {
            Screen.texts(tab);
            // Each poll reports an idle scroll state to the list and succeeds once the xr_nomore
            // text is among the screen's texts.
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return Screen.texts(tab).contains(RuntimeEnvironment.getApplication().getString(R.string.xr_nomore));
        });
        // Reaching the end keeps the news already loaded on screen.
        assertTrue(Screen.texts(tab).contains("执业医师报名材料清单"));
    }

    /** The title's button lists the exams of the industry; picking one shows its news. */
    @Test
    public void switchesTheExam() {
        FragmentActivity tab = open();
        tab.findViewById(R.id.base_right).performClick();
        // The popup may show only after the exam list has loaded, so the test polls for a showing
        // popup.
        TestSupport.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView exams = pop.getContentView().findViewById(R.id.listView);
        // The row is built straight from the adapter at position 1 rather than taken from a
        // laid-out list; its first child is the exam name, which carries the click.
        View row = exams.getAdapter().getView(1, null, exams);
        TextView name = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals("口腔执业医师", name.getText().toString());
        name.performClick();

        // The choice is written to AppConfig and stored under "findExamId" at once, before the
        // news reload finishes.
        assertEquals("YX02", AppConfig.FindExamInfo.findExamId);
        assertEquals("YX02", SpManager.getSPString("findExamId"));
        // The news of YX02 replace those of YX01.
        TestSupport.waitFor(() -> Screen.texts(tab).contains("口腔执业医师技能考试要点"));
        assertTrue(Screen.texts(tab).contains("口腔执业医师"));
        // the change line leads to the exam choice
        pop.getContentView().findViewById(R.id.selectTitle).performClick();
        // The popup's select title starts ExamSelectActivity with "selectFromMain" set to true.
        Intent change = shadowOf(tab).getNextStartedActivity();
        assertEquals(ExamSelectActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("selectFromMain", false));
        // the menu above the news stays
        assertTrue(Screen.texts(tab).contains("资质咨询"));
    }
}
