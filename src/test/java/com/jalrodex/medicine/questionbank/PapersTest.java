/*
 * Drives the paper detail screen and the timed exam screen under Robolectric against the backend
 * from TestSupport, and checks both the views and what the backend store holds afterwards. Each
 * test puts a fresh user id in place in signIn, builds an activity from an Intent with its extras,
 * and waits with TestSupport.waitFor for the asynchronous loads. It then clicks views and inspects
 * the started Intents through next, or the store tables. The exam tests share startExam, which
 * opens a three-question mock paper, and recorded, which reads back the single answer the store
 * holds for a user.
 */
package com.jalrodex.medicine.questionbank;

import static com.jalrodex.medicine.questionbank.QuestionBankTest.binding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityProblemLayoutBinding;
import com.jalrodex.medicine.binding.ActivityYearPaperBinding;
import com.jalrodex.medicine.binding.PagerDetailBinding;
import com.jalrodex.medicine.binding.ProblemViewHolder;
import com.jalrodex.medicine.binding.QuestionItemBinding;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.view.activity.ProblemActivity;
import com.jalrodex.medicine.view.activity.QuestionsEndTwoActivity;
import com.jalrodex.medicine.view.activity.QuestionsYearActivity;
import com.jalrodex.medicine.view.activity.SheetActivity;
import com.jalrodex.medicine.view.activity.TestPaperDetailActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** The paper detail and the timed exam, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PapersTest {
    private String user;

    @Before
    public void signIn() {
        TestSupport.backend();
        // The nanoTime suffix gives each test its own user id, so the store tables keyed by user
        // start empty for it and the single-answer checks in recorded see only this test's
        // answers.
        user = "paper-user-" + System.nanoTime();
        SpManager.setLString("userId", user);
        SpManager.setLString("touristUser", "");
        // The exam and subject codes are static fields read by the screens; HL0101 is what the
        // exam Intent is expected to carry as subjectCode.
        AppConfig.FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
    }

    private static Intent next(Activity activity, Class<?> target) {
        // Robolectric's getNextStartedActivity removes the Intent it returns from its queue, so
        // successive calls see successive starts, and a null result would fail here with a
        // NullPointerException rather than an assertion.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void paperDetailShowsTheSummaryTogglesTheFavouriteAndOpensTheExam() {
        Intent intent = new Intent().putExtra("sequenceNBR", "7001").putExtra("paperCode", "P-OLD-2023")
                .putExtra("pagerType", "OLD_EXAMS").putExtra("isCollection", false).putExtra("sharePaper", false);
        TestPaperDetailActivity activity = Robolectric.buildActivity(TestPaperDetailActivity.class, intent).setup().get();
        PagerDetailBinding bind = binding(activity);
        // Both conditions are polled because the summary and the four-row list arrive
        // asynchronously; asserting earlier would read views not yet filled.
        TestSupport.waitFor(() -> "90分钟".equals(bind.timeText.getText().toString()) && bind.listView.getAdapter().getCount() == 4);
        assertEquals("试卷详情", bind.titleBar.baseTitle.getText().toString());
        assertEquals("6分", bind.qualifiedScoreText.getText().toString());
        assertEquals("12分", bind.totalScoreText.getText().toString());
        assertEquals("2023年护士执业资格考试真题", bind.paperNameText.getText().toString());

        bind.titleBar.rightButton.performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same map reference is checked again after the second click, so the test expects the
        // uncollect to remove the key from this map in place.
        Map<?, ?> favorites = (Map<?, ?>) TestSupport.backend().store().table("questionbank.favorites").get(user);
        assertTrue(favorites.containsKey("P-OLD-2023"));
        bind.titleBar.rightButton.performClick();
        TestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favorites.isEmpty());

        bind.examButton.performClick();
        Intent exam = next(activity, QuestionsYearActivity.class);
        // 90 matches the 90分钟 shown in the summary, and subjectCode comes from
        // AppConfig.SubjectInfo.subjectExamId set in signIn.
        assertEquals(90, exam.getIntExtra("paperSumsTime", 0));
        assertEquals("HL0101", exam.getStringExtra("subjectCode"));
        bind.testButton.performClick();
        assertEquals("P-OLD-2023", shadowOf(activity).getNextStartedActivity().getStringExtra("paperCode"));
    }

    /** The one answer the stand-in recorded for this user. */
    private JsonObject recorded() {
        return recorded(user);
    }

    private static JsonObject recorded(String userId) {
        Map<String, Object> answers = TestSupport.backend().store().table("questionbank.answers");
        // Requiring exactly one entry, not at least one, means a later answer to the same question
        // must replace the earlier one; if it were appended this condition would never become
        // true.
        TestSupport.waitFor(() -> answers.get(userId) != null && ((List<?>) answers.get(userId)).size() == 1);
        return (JsonObject) ((List<?>) answers.get(userId)).get(0);
    }

    private QuestionsYearActivity startExam(int minutes) {
        Intent intent = new Intent().putExtra("paperCode", "P-MOCK-1").putExtra("subjectCode", "HL0101")
                .putExtra("pagerType", "MOCK_EXAMS").putExtra("paperSumsTime", minutes);
        QuestionsYearActivity activity = Robolectric.buildActivity(QuestionsYearActivity.class, intent).setup().get();
        ActivityYearPaperBinding bind = binding(activity);
        // Waiting for a child view as well as three pages makes sure getChildAt(0) in the callers
        // returns the first question page and not null.
        TestSupport.waitFor(() -> bind.viewPager.getAdapter() != null && bind.viewPager.getAdapter().getCount() == 3
                && bind.viewPager.getChildCount() > 0);
        return activity;
    }

    @Test
    public void examRecordsTheAnswersShowsTheSheetAndHandsInAfterConfirming() {
        QuestionsYearActivity activity = startExam(30);
        ActivityYearPaperBinding bind = binding(activity);
        QuestionItemBinding page = DataBindingUtil.getBinding(bind.viewPager.getChildAt(0));
        assertEquals("1.单选题", page.typeText.getText().toString());
        assertEquals("1/3", page.progressText.getText().toString());
        assertEquals(4, page.optionLayout.getChildCount());

        // Option 0 is the right choice of this paper's first question, as the wrong-option test
        // confirms with option 2 recorded wrong and option 0 right.
        page.optionLayout.getChildAt(0).findViewById(R.id.problemIcon).performClick();
        assertTrue(recorded().get("right").getAsBoolean());

        page.firstButton.performClick();
        Intent sheet = next(activity, SheetActivity.class);
        List<?> cards = (List<?>) sheet.getSerializableExtra("sheetAnswer");
        // Status 0 marks the card of the answered first question and -1 the still unanswered
        // second one.
        assertEquals(0, ((AnswerItem) cards.get(0)).getStatus());
        assertEquals(-1, ((AnswerItem) cards.get(1)).getStatus());

        page.secondButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that any work queued by the positive button runs before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent end = next(activity, QuestionsEndTwoActivity.class);
        assertEquals("pagerSubmit", end.getStringExtra("from"));
        assertEquals(3, end.getIntExtra("problemNum", 0));
    }

    @Test
    public void wrongOptionIsRecordedAsWrongAndTheWrongBookCollectsIt() {
        // the count line is of every account: none has answered yet; another one answers first,
        // wrong and then right, which replaces its first answer
        TestSupport.backend().store().table("questionbank.answers").clear();
        String other = user + "-b";
        SpManager.setLString("userId", other);
        QuestionItemBinding otherPage = DataBindingUtil.getBinding(((ActivityYearPaperBinding) binding(startExam(30))).viewPager.getChildAt(0));
        otherPage.optionLayout.getChildAt(2).findViewById(R.id.problemSel).performClick();
        assertEquals(false, recorded(other).get("right").getAsBoolean());
        otherPage.optionLayout.getChildAt(0).findViewById(R.id.problemSel).performClick();
        // recorded(other) still finds a single entry, so the right answer has replaced the wrong
        // one rather than being added; waitFor polls until that replacement is stored.
        TestSupport.waitFor(() -> recorded(other).get("right").getAsBoolean());
        SpManager.setLString("userId", user);

        QuestionsYearActivity activity = startExam(30);
        QuestionItemBinding page = DataBindingUtil.getBinding(((ActivityYearPaperBinding) binding(activity)).viewPager.getChildAt(0));
        page.optionLayout.getChildAt(2).findViewById(R.id.problemSel).performClick();
        assertEquals(false, recorded().get("right").getAsBoolean());

        // the wrong-question book lists it, and collecting it there reaches the stand-in
        ProblemActivity book = Robolectric.buildActivity(ProblemActivity.class, new Intent().putExtra("commonProblenMark", 1)
                .putExtra("commonProblenType", "SINGLE_CHOICE").putExtra("ProblemTitle", "错题本")).setup().get();
        ActivityProblemLayoutBinding pager = binding(book);
        // A one-element array lets the lambda store the binding it finds, since a captured local
        // must be effectively final.
        Object[] first = new Object[1];
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper clock a little, so pending layout and posted work
            // run and the pager can gain its first child.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            first[0] = pager.problemPager.getChildCount() == 0 ? null : DataBindingUtil.getBinding(pager.problemPager.getChildAt(0));
            return first[0] instanceof ProblemViewHolder;
        });
        // not collected yet (grey); answered by two accounts, one right
        assertEquals(android.graphics.Color.parseColor("#979797"), ((ProblemViewHolder) first[0]).collectButton.getCurrentTextColor());
        // Two accounts answered and one final answer is right, so 1 of 2 gives 50%.
        assertEquals("共计 2 人答过  平均正确率 50%", ((ProblemViewHolder) first[0]).statsView.getText().toString());
        ((ProblemViewHolder) first[0]).collectButton.performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((Map<?, ?>) TestSupport.backend().store().table("questionbank.collects").get(user)).containsKey("Q7003-1"));
    }

    @Test
    public void countdownShowsTheTimeLeftAndHandsInWhenItRunsOut() {
        QuestionsYearActivity activity = startExam(1);
        ActivityYearPaperBinding bind = binding(activity);
        // Starting from 1 minute, 2 idled seconds leave 58 seconds, so every hour and minute digit
        // reads 0 and the seconds tens digit reads 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // under a minute left: 00:00:5x
        assertEquals("0000", bind.tvHourTens.getText().toString() + bind.tvHourUnits.getText() + bind.tvMinuteTens.getText() + bind.tvMinuteUnits.getText());
        assertEquals("5", bind.tvSecondTens.getText().toString());
        // Another 60 seconds passes zero, so the exam is handed in without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent end = next(activity, QuestionsEndTwoActivity.class);
        // from is QuestionsYearActivity here but pagerSubmit for a confirmed hand-in, which tells
        // the two paths apart.
        assertEquals("QuestionsYearActivity", end.getStringExtra("from"));
    }
}
