/*
 * Hosts the question-bank tab fragment in a bare FragmentActivity and checks its title, its banner
 * area, the grid of entries built from the user's switches, and where each entry leads. The single
 * test logs a stored user in and marks one switch closed. It then posts the event that reloads the
 * switches and polls the grid through entries until its seven cells appear. Finally it clicks the
 * cells one by one, reading each started Intent or toast.
 */
package com.jalrodex.medicine.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.TkBinding;
import com.jalrodex.medicine.binding.TkGridItemBinding;
import com.jalrodex.medicine.view.activity.ExamNewSelectActivity;
import com.jalrodex.medicine.view.activity.YearTopicActivity;
import com.jalrodex.medicine.view.fragment.tabFragment.TabTK;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.manager.SpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** The question-bank tab: the subject as title, banners, the entry grid built from the switches (an entry's screen or the no-permission toast), switching the exam. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTabTest {

    private static List<TkGridItemBinding> entries(FragmentActivity activity) {
        List<TkGridItemBinding> cells = new ArrayList<>();
        // The tag is the one data binding puts on the header layout's root; until the header is
        // inflated the lookup returns null and the list stays empty, which lets waitFor keep
        // polling.
        View page = activity.getWindow().getDecorView().findViewWithTag("layout/item_tkheader_grid_layout_0");
        if (page != null) {
            GridView grid = DataBindingUtil.<com.jalrodex.medicine.binding.TkHeaderBinding>getBinding(page).gridView;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each call asks the adapter for fresh cell views with no convertView, and
                // executePendingBindings fills their texts at once so they can be read.
                TkGridItemBinding cell = DataBindingUtil.getBinding(grid.getAdapter().getView(i, null, grid));
                cell.executePendingBindings();
                cells.add(cell);
            }
        }
        return cells;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void gridFollowsTheSwitchesAndOpensAnEntryOrRefusesAClosedOne() throws Exception {
        Store store = TestSupport.backend().store();
        Store.User user = store.userByPhone("13800000001");
        // Closing this switch on the stored user is what makes the cell at index 2 answer with the
        // no-permission toast instead of a screen.
        user.auth.put("错题本", "CLOSE");
        SpManager.setLString("token", store.login(user));
        SpManager.setLString("userId", user.id);
        SpManager.setLString("touristUser", "");
        AppConfig.FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
        AppConfig.SubjectInfo.subjectExamName = "专业实务";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabTK tab = new TabTK();
        // commitNow adds the fragment synchronously, so tab.getView() is available for the binding
        // lookup below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // what the exam-selection screens post: the switches are loaded again
        EventMessage switched = new EventMessage();
        switched.code = 10001;
        // Posting on the default EventBus reaches the fragment, which the test expects to rebuild
        // the grid to 7 cells.
        EventBus.getDefault().post(switched);
        TestSupport.waitFor(() -> entries(activity).size() == 7);
        assertEquals("易错题", entries(activity).get(6).title.getText().toString());
        TkBinding bind = DataBindingUtil.getBinding(tab.getView());
        assertEquals("专业实务", bind.baseTitle.getText().toString());
        // the subject's two banners
        TestSupport.waitFor(() -> bind.pagerLayout.getVisibility() == View.VISIBLE);
        assertEquals("历年真题", entries(activity).get(0).title.getText().toString());
        assertEquals("学习报告", entries(activity).get(4).title.getText().toString());

        entries(activity).get(0).getRoot().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YearTopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OLD_EXAMS", next.getStringExtra("pagerType"));

        // the credit ranking page, which the stand-in ranks from its credit records
        entries(activity).get(3).getRoot().performClick();
        // The ranking page is fetched from the URL in webViewUrl and read as UTF-8;
        // try-with-resources closes the stream.
        try (InputStream page = new URL(shadowOf(activity).getNextStartedActivity().getStringExtra("webViewUrl")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("名 李明："));
        }

        entries(activity).get(2).getRoot().performClick();
        assertEquals(string(R.string.notPermision), ShadowToast.getTextOfLatestToast());
        // A refused entry starts nothing, so the queue of started activities is empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The auth map belongs to a user object held by the store, so it is cleared here rather
        // than left closed for later tests.
        user.auth.clear();

        bind.changeExamLayout.performClick();
        assertEquals(ExamNewSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
