/*
 * Checks the study report screen against answers written straight into the backend store, without
 * going through the question screens. signIn sets a fresh user and subject, and answer records one
 * graded question for that user through QuestionBankRoutes.recordAnswer. The binding and text
 * helpers, also used by the other tests in this package, read the screen on show.
 */
package com.jalrodex.medicine.questionbank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.StudyReportBinding;
import com.jalrodex.medicine.binding.WeekScoreHolder;
import com.jalrodex.medicine.view.activity.StudyReportActivity;

import backend.QuestionBankRoutes;
import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The study report, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    private String user;

    @Before
    public void signIn() {
        TestSupport.backend();
        user = "qb-user-" + System.nanoTime();
        SpManager.setLString("userId", user);
        SpManager.setLString("touristUser", "");
        AppConfig.FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
        AppConfig.SubjectInfo.subjectExamName = "护理学";
    }

    static <T extends ViewDataBinding> T binding(Activity activity) {
        // The first child of android.R.id.content is the inflated layout root, whose binding
        // DataBindingUtil returns; T is whatever binding type the caller assigns the result to.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void answer(String code, String type, boolean right) {
        JsonObject q = new JsonObject();
        q.addProperty("questionCode", code);
        q.addProperty("typeCode", type);
        q.addProperty("subjectCode", "HL0101");
        // Every answer is filed under subject HL0101, matching the subjectExamId set in signIn.
        QuestionBankRoutes.recordAnswer(TestSupport.backend().store(), user, q, right);
    }

    @Test
    public void studyReportShowsTheFiguresOfTheAnswersGiven() {
        answer("Q-A", "SINGLE_CHOICE", true);
        answer("Q-B", "SINGLE_CHOICE", true);
        answer("Q-C", "MULTIPLE_CHOICE", false);
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
        TestSupport.waitFor(() -> "3道".equals(text(activity, R.id.tvPracticeNum)));
        // Two of three answers right is 66.7%, shown as 66%, so the expected figure is truncated,
        // not rounded.
        assertEquals("66%", text(activity, R.id.tvAccuracyRate));
        assertEquals("1道", text(activity, R.id.tvErrorNum));
        // nothing was answered last week, so this week counts as a full rise
        assertEquals("100%", text(activity, R.id.tvPracticeUp));
        assertEquals("科目: 护理学", text(activity, R.id.tvSubject));
        StudyReportBinding bind = binding(activity);
        assertEquals(View.VISIBLE, bind.layoutTrend.getVisibility());
        // One week row is expected, and its 66分 matches the accuracy above.
        assertEquals(1, bind.layoutList.listView.getAdapter().getCount());
        View row = bind.layoutList.listView.getAdapter().getView(0, null, bind.layoutList.listView);
        assertEquals("66分", ((WeekScoreHolder) DataBindingUtil.getBinding(row)).scoreText.getText().toString());
    }

    @Test
    public void studyReportWithoutAnswersHidesTheTrend() {
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
        // With nothing answered the count reads 0道 and the trend block is removed from layout, not
        // just made invisible.
        TestSupport.waitFor(() -> "0道".equals(text(activity, R.id.tvPracticeNum)));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutTrend).getVisibility());
    }
}
