/*
 * Drives the exam choice screens under Robolectric: from the industry list on the first screen,
 * into that industry's exams, and optionally into a group of exams. It then checks that the chosen
 * exam lands in AppConfig, in SpManager storage and on the event bus. The test instance registers
 * with EventBus in setUp and records each posted message code in events, so assertChosen can
 * require exactly one 10001. tap lays out the window, finds a view by its exact text and clicks
 * it, either directly or as an item of its AdapterView.
 */
package com.jalrodex.medicine;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrodex.medicine.view.activity.ExamSelectActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.app.AppConfig.FindExamInfo;
import library.base.EventMessage;
import library.tools.manager.SpManager;
import testsupport.TestSupport;

/** Choosing industry and exam, directly or through a group. */
@RunWith(RobolectricTestRunner.class)
public class ExamSelectTest {
    /**
     * Codes of every EventMessage posted while this instance is registered, in arrival order; a
     * test clears it when earlier posts must not count.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.code);
    }

    @Before
    public void setUp() {
        TestSupport.backend();
        // Non-empty starting values, so that assertChosen's check for an empty subject id proves
        // the choice cleared it; findExamId is overwritten by the chosen exam.
        FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
        // Registration must come before any post the test wants to record; tearDown unregisters so
        // the next test's instance gets the events instead.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Builds whichever activity class the intent names and runs it through setup(), so a test
        // can follow a started intent without knowing its target type; the cast from the looked-up
        // class is the unchecked part.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static View findText(View view, String text) {
        // Depth-first search: a TextView whose text equals the argument exactly is returned before
        // its children are searched, otherwise the first match among children in child order wins,
        // and null means no match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until a row shows text, then taps it. */
    private static void tap(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        TestSupport.waitFor(() -> {
            // Measures and lays out the decor at a fixed 1080 by 1920 on every poll so that
            // adapter-backed lists create their row views, which only then exist as children to
            // search.
            decor.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return findText(decor, text) != null;
        });
        View view = findText(decor, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // A list row has no listener of its own, so the click goes through performItemClick
            // with the row's adapter position, reaching the list's item listener.
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        // Runs queued main-looper tasks so that activity starts and finishes caused by the click
        // are recorded before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The exams of 医学 (YX), from the first screen. */
    private static Activity medicine(Activity first) throws Exception {
        tap(first, "医学");
        Intent next = TestSupport.nextScreen(first);
        // The first screen hands the chosen industry to the exam list in the "industryCode" extra.
        assertEquals("YX", next.getStringExtra("industryCode"));
        return open(next);
    }

    /** Exam stored, subject cleared, 10001 posted, main screen next, first closed. */
    private void assertChosen(Activity first, Activity last, String code, String name, String sequenceNbr, String industry) {
        // Order is exam id, name, sequence number, industry code, then the subject exam id, which
        // must be empty; the same list is compared to the AppConfig fields and to the stored
        // values.
        List<String> want = List.of(code, name, sequenceNbr, industry, "");
        assertEquals(want, List.of(FindExamInfo.findExamId, FindExamInfo.findExamName,
                FindExamInfo.findExamSequenceNbr, FindExamInfo.industryCode, AppConfig.SubjectInfo.subjectExamId));
        List<String> stored = new ArrayList<>();
        // Stored keys differ in case from the fields ("findExamSequenceNBR", "IndustryCode",
        // "SubjectExamId"), so each must be spelled exactly as here.
        for (String key : List.of("findExamId", "findExamName", "findExamSequenceNBR", "IndustryCode", "SubjectExamId")) {
            stored.add(SpManager.getSPString(key));
        }
        assertEquals(want, stored);
        // Exactly one event, with code 10001, may have been posted since the last clear; a second
        // post or another code fails.
        assertEquals(List.of(10001), events);
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(last).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void anExamOfTheIndustryBecomesCurrent() throws Exception {
        Activity first = Robolectric.buildActivity(ExamSelectActivity.class).setup().get();
        Activity exams = medicine(first);
        // A 10000 event while the exam list is open must leave the first screen running; events is
        // then cleared so only the choice's own 10001 counts.
        EventBus.getDefault().post(new EventMessage().setCode(10000));
        assertFalse(first.isFinishing());
        events.clear();

        tap(exams, "口腔执业医师");
        assertChosen(first, exams, "YX02", "口腔执业医师", "102", "YX");
    }

    @Test
    public void anExamOfAGroupBecomesCurrent() throws Exception {
        Activity first = Robolectric.buildActivity(ExamSelectActivity.class).setup().get();
        Activity exams = medicine(first);
        tap(exams, "中医类别");
        Activity group = open(TestSupport.nextScreen(exams));
        // Opening a group posts nothing; only the final exam choice does.
        assertEquals(List.of(), events);
        tap(group, "中医助理医师");
        assertChosen(first, group, "YX12", "中医助理医师", "112", "YX");
    }

    @Test
    public void backTwiceOnTheFirstScreenExits() {
        Activity first = Robolectric.buildActivity(ExamSelectActivity.class).setup().get();
        // Waits for the three industry rows so the back presses come after the list has loaded.
        TestSupport.waitFor(() -> ((AdapterView<?>) first.findViewById(R.id.listView)).getCount() == 3);
        // The first back press only shows the exit hint toast; the second finishes the screen.
        first.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }
}
