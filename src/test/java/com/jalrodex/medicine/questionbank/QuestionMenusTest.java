/*
 * Checks three question-type menus, the wrong-question book, the error-prone categories and my
 * collection, by clicking a row or button and reading the ProblemActivity Intent it starts. The
 * commonProblenMark in that Intent is 1 for the book, 2 for the collection and 4 for the
 * error-prone category. Answers for the book are written straight into the store by answer, under
 * a fresh user from signIn.
 */
package com.jalrodex.medicine.questionbank;

import static com.jalrodex.medicine.questionbank.QuestionBankTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.CollectionActivity;
import com.jalrodex.medicine.view.activity.ComonProblemActivity;
import com.jalrodex.medicine.view.activity.EaseWrongActivity;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import backend.QuestionBankRoutes;
import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The question-type menus (wrong-question book, error-prone categories, my collection): they open ProblemActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuestionMenusTest {
    private String user;

    @Before
    public void signIn() {
        TestSupport.backend();
        user = "menu-user-" + System.nanoTime();
        SpManager.setLString("userId", user);
        SpManager.setLString("touristUser", "");
        AppConfig.FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
    }

    /**
     * Same helper as in QuestionBankTest: it builds a question with subject HL0101 and records one
     * graded answer for this user directly in the store.
     */
    private void answer(String code, String type, boolean right) {
        JsonObject q = new JsonObject();
        q.addProperty("questionCode", code);
        q.addProperty("typeCode", type);
        q.addProperty("subjectCode", "HL0101");
        QuestionBankRoutes.recordAnswer(TestSupport.backend().store(), user, q, right);
    }

    private static Intent next(Activity activity, Class<?> target) {
        // Robolectric hands out each started Intent once, so each call reads the next one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void wrongQuestionBookCountsTheWrongAnswersAndOpensAType() {
        answer("Q-A", "SINGLE_CHOICE", false);
        answer("Q-B", "SINGLE_CHOICE", false);
        answer("Q-B", "SINGLE_CHOICE", true);
        answer("Q-C", "NON_CHOICE", false);
        ComonProblemActivity activity = Robolectric.buildActivity(ComonProblemActivity.class,
                new Intent().putExtra("commonProblenMark", 1)).setup().get();
        // Q-A stays wrong, Q-C is a wrong non-choice answer and Q-B ends right, so the book should
        // count 1 single, 0 multiple and 1 non-choice; the wait is on a count because the counts
        // load asynchronously.
        TestSupport.waitFor(() -> "1道".equals(text(activity, R.id.tvNonChoiceCount)));
        assertEquals("错题本", text(activity, R.id.base_title));
        // a question answered right at last leaves the book
        assertEquals("1道", text(activity, R.id.tvSingleCount));
        assertEquals("0道", text(activity, R.id.tvMultipleCount));
        assertEquals(View.GONE, activity.findViewById(R.id.bigQuestionRow).getVisibility());

        activity.findViewById(R.id.singleRow).performClick();
        Intent next = next(activity, ProblemActivity.class);
        // The mark and title the book screen was given are passed on, with the row's type code
        // added.
        assertEquals(1, next.getIntExtra("commonProblenMark", 0));
        assertEquals("SINGLE_CHOICE", next.getStringExtra("commonProblenType"));
        assertEquals("错题本", next.getStringExtra("ProblemTitle"));
    }

    @Test
    public void errorProneCategoryOpensItsQuestions() {
        EaseWrongActivity activity = Robolectric.buildActivity(EaseWrongActivity.class).setup().get();
        // This screen is built with no extras, so its title does not come from the Intent.
        assertEquals("易错题", text(activity, R.id.base_title));
        activity.findViewById(R.id.teacherButton).performClick();
        Intent next = next(activity, ProblemActivity.class);
        assertEquals("TEACHER_WRONG", next.getStringExtra("calssCode"));
        assertEquals(4, next.getIntExtra("commonProblenMark", 0));
    }

    @Test
    public void myCollectionOpensTheCollectedQuestionsOfAType() {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                new Intent().putExtra("commonProblenMark", 2)).setup().get();
        // multipleRow is read only once it exists, so the row is expected to appear after the
        // collection loads.
        TestSupport.waitFor(() -> activity.findViewById(R.id.multipleRow) != null);
        assertEquals("我的收藏", text(activity, R.id.base_title));
        activity.findViewById(R.id.multipleRow).performClick();
        Intent next = next(activity, ProblemActivity.class);
        assertEquals(2, next.getIntExtra("commonProblenMark", 0));
        assertEquals("MULTIPLE_CHOICE", next.getStringExtra("commonProblenType"));
        // The started screen's title is 收藏试题, not the menu's own 我的收藏.
        assertEquals("收藏试题", next.getStringExtra("ProblemTitle"));
    }
}
