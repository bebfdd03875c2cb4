/*
 * Robolectric tests for the exam and subject picker, the exam guide, and the aptitude and
 * education consulting forms. setUp clears the counseling table, presets the current exam and
 * subject in AppConfig, and registers the test with EventBus so onEvent records the code of every
 * message posted. Each test starts a screen through start; show lays it out, findText and tap find
 * and press rows by their text. The asserts then check AppConfig, SpManager, the recorded codes,
 * toasts, the WebView's last URL or the rows stored for counseling.
 */
package com.jalrodex.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.binding.AptitudeBinding;
import com.jalrodex.medicine.binding.EducationBinding;
import com.jalrodex.medicine.binding.ExamGuideBinding;
import com.jalrodex.medicine.binding.ExamSubjectBinding;
import com.jalrodex.medicine.view.activity.AptitudeActivity;
import com.jalrodex.medicine.view.activity.DegreeCounseActivity;
import com.jalrodex.medicine.view.activity.ExamNewSelectActivity;
import com.jalrodex.medicine.view.activity.FindGuideActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.app.AppConfig;
import library.app.UrlConfig;
import library.base.EventMessage;
import library.tools.manager.SpManager;
import testsupport.TestSupport;

/** Choosing exam and subject, the exam guide, aptitude and education consulting. */
@RunWith(RobolectricTestRunner.class)
public class ExamChoiceTest {
    /**
     * Codes of the EventBus messages received, in the order posted; JUnit builds a new test
     * instance per test, so each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * The map TestSupport returns for the counseling table; the tests read its size to see how
     * many rows were sent.
     */
    private Map<String, Object> counseling;

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.code);
    }

    @Before
    public void setUp() {
        counseling = TestSupport.backend().store().table("counseling");
        counseling.clear();
        // Presets the current exam and subject, so each test starts from the same choice and the
        // asserts can compare against these values.
        AppConfig.FindExamInfo.industryCode = "HL";
        AppConfig.FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
        AppConfig.SubjectInfo.subjectExamName = "专业实务";
        // Registering here and unregistering in tearDown keeps one test's instance from receiving
        // another test's messages.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the given Intent at the screen while keeping its extras, such as the
        // guide title and id.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Lets the posted work run and lays the screen out, as a frame would. */
    private static void show(Activity activity) {
        // Runs posted work for 50 ms, then forces a measure and layout at an exact 1080 by 1920
        // px, so rows created during layout exist before texts are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static Object binding(Activity activity) {
        // Reads the data binding attached to the root of the content layout; callers cast it to
        // the screen's binding class.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static TextView findText(View view, String text) {
        // Matches the whole text exactly, depth first; hidden views are searched too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row showing text: the text itself or the nearest parent that listens. */
    private static void tap(Activity activity, String text) {
        show(activity);
        // Once found, the view is climbed to the nearest ancestor with a click listener, stopping
        // early at a direct child of an AdapterView, whose rows report taps as item clicks
        // instead.
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // An item click needs the row's adapter position and id, as the list's own tap
            // handling would pass them.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        // Runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject lastCounseling() {
        // Waits until at least one row is stored, then returns the newest, the last in the rows
        // list.
        TestSupport.waitFor(() -> !counseling.isEmpty());
        List<Object> rows = TestSupport.backend().store().rows("counseling");
        return (JsonObject) rows.get(rows.size() - 1);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void subjectOfAnotherExamIsStoredWithItsExamAndClosesThePicker() {
        ExamNewSelectActivity activity = start(ExamNewSelectActivity.class, new Intent());
        ExamSubjectBinding bind = (ExamSubjectBinding) binding(activity);
        // Waits for the subject list to be bound and a row of another exam to be laid out before
        // tapping.
        TestSupport.waitFor(() -> bind.recyclerView.getAdapter() != null && findTextAfterShow(activity, "主管护师"));
        tap(activity, "护理学基础");

        // A subject of a different exam replaces the exam id and stores the exam's sequence
        // number, the subject id and name; two codes are posted in order and the picker closes.
        assertEquals("HL02", AppConfig.FindExamInfo.findExamId);
        assertEquals("302", SpManager.getSPString("findExamSequenceNBR"));
        assertEquals("HL0201", AppConfig.SubjectInfo.subjectExamId);
        assertEquals("护理学基础", SpManager.getSPString("SubjectExamName"));
        assertEquals(List.of(10001, 10002), events);
        assertTrue(activity.isFinishing());
    }

    private static boolean findTextAfterShow(Activity activity, String text) {
        show(activity);
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void subjectOfTheCurrentExamChangesOnlyTheSubject() {
        ExamNewSelectActivity activity = start(ExamNewSelectActivity.class, new Intent());
        TestSupport.waitFor(() -> findTextAfterShow(activity, "实践能力"));
        tap(activity, "实践能力");

        // A subject of the preset exam leaves the exam id alone, stores the new subject id and
        // posts only the second code.
        assertEquals("HL01", AppConfig.FindExamInfo.findExamId);
        assertEquals("HL0102", SpManager.getSPString("SubjectExamId"));
        assertEquals(List.of(10002), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheRetryViewAndRetryLoadsTheExams() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows its retry view and no exam names.
        shadowOf(cm).setActiveNetworkInfo(null);
        ExamNewSelectActivity activity = start(ExamNewSelectActivity.class, new Intent());
        ExamSubjectBinding bind = (ExamSubjectBinding) binding(activity);
        show(activity);
        assertEquals(View.VISIBLE, bind.noNetworkLayout.llEmpty.getVisibility());
        assertEquals(null, findText(activity.getWindow().getDecorView(), "护士执业资格"));

        // A connected Wi-Fi network is set before the retry, so the reload fills the list and the
        // retry view goes.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        bind.noNetworkLayout.noNetWorkRefresh.performClick();
        TestSupport.waitFor(() -> findTextAfterShow(activity, "护士执业资格"));
        assertEquals(View.GONE, bind.noNetworkLayout.llEmpty.getVisibility());
    }

    @Test
    public void guideShowsCategoriesArticlesAndThePageOrTheEmptyPage() {
        FindGuideActivity activity = start(FindGuideActivity.class,
                new Intent().putExtra("title", "考试指南").putExtra("examGuideId", "N01"));
        ExamGuideBinding bind = (ExamGuideBinding) binding(activity);
        // Waits for the article list to hold two rows before checking the three categories.
        TestSupport.waitFor(() -> bind.listView.getAdapter().getCount() == 2);
        assertEquals(3, bind.horizontalGrid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Each article URL is the guide base, the category and article names, the stored token and
        // a fixed number; the first article of the first category loads on opening.
        String tail = "/" + SpManager.getLString("token") + "/6101001003";
        assertEquals(UrlConfig.guideUrl + "F1/学历要求" + tail, shadowOf(bind.webView).getLastLoadedUrl());

        tap(activity, "实习要求");
        assertEquals(UrlConfig.guideUrl + "F1/实习要求" + tail, shadowOf(bind.webView).getLastLoadedUrl());

        tap(activity, "备考指导");
        // The third category loads the empty page and hides the article list; this comes after a
        // request, so the test waits for it.
        TestSupport.waitFor(() -> UrlConfig.emptyPageUrl.equals(shadowOf(bind.webView).getLastLoadedUrl()));
        assertEquals(View.GONE, bind.listView.getVisibility());
    }

    @Test
    public void aptitudeSendsTheTickedOptionsOnlyOnce() {
        AptitudeActivity activity = start(AptitudeActivity.class, new Intent());
        AptitudeBinding bind = (AptitudeBinding) binding(activity);
        TestSupport.waitFor(() -> "您目前具备哪些资质？".equals(bind.questionText.getText().toString()));
        // Submitting with nothing ticked only shows a toast.
        tap(activity, "提交");
        assertEquals(string(R.string.degree_selectzizhi), ShadowToast.getTextOfLatestToast());

        tap(activity, "护士执业证书");
        tap(activity, "药师证书");
        tap(activity, "提交");
        // Both ticked options are sent in one field, joined with ####.
        assertEquals("护士执业证书####药师证书", lastCounseling().get("aptitudeType").getAsString());

        // Tapping a ticked option unticks it, so the second submission holds only the other option
        // and the exam id preset in setUp.
        tap(activity, "护士执业证书");
        tap(activity, "提交");
        // Waits for the second row, since lastCounseling alone would return at once with the first
        // row stored.
        TestSupport.waitFor(() -> counseling.size() == 2);
        assertEquals("药师证书", lastCounseling().get("aptitudeType").getAsString());
        assertEquals("HL01", lastCounseling().get("examCode").getAsString());
    }

    @Test
    public void educationNeedsALevelAndAMajor() {
        DegreeCounseActivity activity = start(DegreeCounseActivity.class, new Intent());
        EducationBinding bind = (EducationBinding) binding(activity);
        TestSupport.waitFor(() -> "您所学的专业是？".equals(bind.tvQuestionTwo.getText().toString()));
        assertEquals("您的最高学历是？", bind.tvQuestionOne.getText().toString());
        tap(activity, "提交");
        assertEquals(string(R.string.degree_select), ShadowToast.getTextOfLatestToast());

        // The level is a single choice: the second tap replaces the first, as the sent row shows.
        tap(activity, "大专");
        tap(activity, "本科");
        tap(activity, "提交");
        // With a level but no major, another toast appears and nothing is sent.
        assertEquals(string(R.string.degree_tianxie), ShadowToast.getTextOfLatestToast());
        assertTrue(counseling.isEmpty());

        // Surrounding spaces are expected to be trimmed from the major before sending.
        bind.etMajor.setText(" 护理 ");
        tap(activity, "提交");
        JsonObject sent = lastCounseling();
        assertEquals("本科", sent.get("education").getAsString());
        assertEquals("护理", sent.get("studyMajor").getAsString());
        // The form stays open after a successful submission.
        assertFalse(activity.isFinishing());
    }
}
