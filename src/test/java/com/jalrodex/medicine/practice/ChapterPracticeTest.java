/*
 * Robolectric tests of chapter practice against the seeded question bank. The Screens helpers
 * start activities, find bound rows and read recorded intents and stored answers. Each test is
 * signed in by the @Before method, opens ProblemActivity with chapter, mark or type extras, and
 * waits through answering until the pager holds the expected number of questions. Answers are
 * judged on the page and also sent to the backend, so the tests check the visible status at once
 * and poll the stored answers, measured against a size taken before.
 */
package com.jalrodex.medicine.practice;

import static com.jalrodex.medicine.practice.Screens.answers;
import static com.jalrodex.medicine.practice.Screens.next;
import static com.jalrodex.medicine.practice.Screens.row;
import static com.jalrodex.medicine.practice.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityProblemLayoutBinding;
import com.jalrodex.medicine.binding.ChapterItemBinding;
import com.jalrodex.medicine.binding.ExercisesBinding;
import com.jalrodex.medicine.binding.PracticeBinding;
import com.jalrodex.medicine.binding.ProblemMenuBinding;
import com.jalrodex.medicine.binding.ProblemViewHolder;
import com.jalrodex.medicine.view.activity.ExercisesActivity;
import com.jalrodex.medicine.view.activity.PracticeActivity;
import com.jalrodex.medicine.view.activity.ProblemActivity;
import com.jalrodex.medicine.view.activity.ProblemEndActivity;
import com.jalrodex.medicine.view.fragment.tabTkProblem.TabPractice;

import java.util.Map;

import library.app.AppConfig;
import library.base.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.TestSupport;

/** Chapter practice: the practice list, answering, collecting, the settings, leaving, practice by type. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    private static ActivityProblemLayoutBinding answering(ProblemActivity activity, int count) {
        ActivityProblemLayoutBinding b = Screens.binding(activity);
        // Questions load asynchronously; a page requested before the adapter reaches this count
        // would not exist.
        TestSupport.waitFor(() -> b.problemPager.getAdapter().getCount() == count);
        return b;
    }

    /** The page of question number n (1-based) once the pager shows it. */
    private static ProblemViewHolder page(ActivityProblemLayoutBinding b, int n) {
        // setCurrentItem first makes the pager build that page; progressView reads like 3/8, so
        // the n/ prefix singles out question n among the pages the pager keeps, and 1/ does not
        // match 11/.
        b.problemPager.setCurrentItem(n - 1);
        return row(b.problemPager, ProblemViewHolder.class, p -> text(p.progressView).startsWith(n + "/"));
    }

    private static Map<?, ?> collected() {
        // Collects are stored per user as a map keyed by question code; a missing entry reads as
        // an empty map, so containsKey works before the first collect.
        Object mine = TestSupport.backend().store().table("questionbank.collects").get(Screens.USER);
        return mine == null ? java.util.Collections.emptyMap() : (Map<?, ?>) mine;
    }

    private static View option(ProblemViewHolder page, int index) {
        // Option rows are children of optionsContainer in order, index 0 being A as the
        // your-answer checks show; the tap goes to each row's problemIcon.
        return ((ViewGroup) page.optionsContainer.getChildAt(index)).findViewById(R.id.problemIcon);
    }

    @Test
    public void practiceListShowsChaptersOpensAnsweringAndFollowsTheSubject() {
        TabPractice tab = new TabPractice();
        tab.setLeftView(new View(org.robolectric.RuntimeEnvironment.getApplication()));
        android.app.Activity host = Screens.host(tab);
        PracticeBinding b = DataBindingUtil.getBinding(tab.getView());
        // Rows are found by chapter title rather than by position.
        ChapterItemBinding chapter = row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学"));
        assertEquals("共8题", text(chapter.actionText));
        assertEquals("医学综合一练习题", text(b.titleText));
        // The guide overlay steps from guid_3 to guid_1 on the first btnInow tap and is removed on
        // the second, after which the lookup returns null.
        assertEquals(host.getString(R.string.guid_3), text(host.findViewById(R.id.guideText)));
        host.findViewById(R.id.btnInow).performClick();
        assertEquals(host.getString(R.string.guid_1), text(host.findViewById(R.id.guideText)));
        host.findViewById(R.id.btnInow).performClick();
        assertEquals(null, host.findViewById(R.id.btnInow));

        chapter.getRoot().performClick();
        Intent started = next(host);
        assertEquals(ProblemActivity.class.getName(), started.getComponent().getClassName());
        // The chapter row passes its code on as chapterCode.
        assertEquals("YX0101-C1", started.getStringExtra("chapterCode"));

        // Changing subjectExamId and posting an EventMessage with code 10002 makes the tab reload,
        // after which the list shows the new subject's chapter, with 2 questions.
        AppConfig.SubjectInfo.subjectExamId = "YX0102";
        EventMessage changed = new EventMessage();
        changed.code = 10002;
        EventBus.getDefault().post(changed);
        assertEquals("共2题", text(row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 内科学")).actionText));
    }

    @Test
    public void answersAreJudgedAndReported() {
        ProblemActivity activity = Screens.start(ProblemActivity.class, Screens.intent(ProblemActivity.class).putExtra("chapterCode", "YX0101-C1"));
        ActivityProblemLayoutBinding b = answering(activity, 8);
        // The size is taken first, so the new answer's index is known: it lands at index before.
        int before = answers(Screens.USER).size();

        ProblemViewHolder single = page(b, 1);
        assertEquals("1/8", text(single.progressView));
        // the explanation waits for its tab, so it does not give the answer away
        assertEquals(View.GONE, single.analysisPanel.getVisibility());
        single.tabAnalysis.performClick();
        assertEquals(View.VISIBLE, single.analysisPanel.getVisibility());
        single.tabQuestion.performClick();
        // Index 2, option C, is judged right for P101; the single tap both shows the verdict and
        // records the answer.
        option(single, 2).performClick();
        assertEquals("回答正确", text(single.answerStatusView));
        TestSupport.waitFor(() -> answers(Screens.USER).size() == before + 1);
        JsonObject last = answers(Screens.USER).get(before);
        assertEquals("P101", last.get("questionCode").getAsString());
        assertTrue(last.get("right").getAsBoolean());

        ProblemViewHolder wrong = page(b, 2);
        // A is wrong for the second question, whose right answer is B.
        option(wrong, 0).performClick();
        assertEquals("回答错误", text(wrong.answerStatusView));
        assertEquals("A", text(wrong.yourAnswerView));
        assertEquals("B", text(wrong.correctAnswerView));
        TestSupport.waitFor(() -> answers(Screens.USER).size() == before + 2);
        assertFalse(answers(Screens.USER).get(before + 1).get("right").getAsBoolean());
    }

    @Test
    public void multipleAndIndefiniteChoicesNeedEveryRightOptionAndNoOther() {
        ActivityProblemLayoutBinding b = answering(Screens.start(ProblemActivity.class,
                Screens.intent(ProblemActivity.class).putExtra("chapterCode", "YX0101-C1")), 8);
        ProblemViewHolder multiple = page(b, 3);
        // Options A to D are selected, and E is tapped twice, which toggles it off again, so the
        // submitted answer reads ABCD.
        for (int i = 0; i < 4; i++) {
            option(multiple, i).performClick();
        }
        option(multiple, 4).performClick();
        option(multiple, 4).performClick();
        multiple.multiSubmitButton.performClick();
        assertEquals("回答正确", text(multiple.answerStatusView));
        assertEquals("ABCD", text(multiple.yourAnswerView));

        ProblemViewHolder indefinite = page(b, 4);
        // A and B are only part of the right ABD, and a partial choice is judged wrong.
        option(indefinite, 0).performClick();
        option(indefinite, 1).performClick();
        indefinite.multiSubmitButton.performClick();
        assertEquals("回答错误", text(indefinite.answerStatusView));
        assertEquals("ABD", text(indefinite.correctAnswerView));
    }

    @Test
    public void showAnswerCollectSettingsAndTheLastPageLeadToTheResult() throws Exception {
        ProblemActivity activity = Screens.start(ProblemActivity.class, Screens.intent(ProblemActivity.class).putExtra("chapterCode", "YX0101-C1"));
        ActivityProblemLayoutBinding b = answering(activity, 8);
        int before = answers(Screens.USER).size();
        ProblemViewHolder judged = page(b, 5);
        // Submitting page 5 with nothing chosen shows the right answer with the status 答案未选.
        judged.submitButton.performClick();
        assertEquals("答案未选", text(judged.answerStatusView));
        assertEquals("A", text(judged.correctAnswerView));

        ProblemViewHolder first = page(b, 1);
        first.collectButton.performClick();
        TestSupport.waitFor(() -> collected().containsKey("P101"));
        first.collectButton.performClick();
        TestSupport.waitFor(() -> !collected().containsKey("P101"));
        // Neither the empty submit nor collecting and uncollecting adds to the stored answers.
        assertEquals(before, answers(Screens.USER).size());

        float normal = first.typeView.getTextSize();
        b.titleLayout.baseRight.performClick();
        // settingsPopup is private, so it is read by reflection to see whether the popup is
        // showing.
        java.lang.reflect.Field shown = ProblemActivity.class.getDeclaredField("settingsPopup");
        shown.setAccessible(true);
        PopupWindow popup = (PopupWindow) shown.get(activity);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.sizeMax).performClick();
        // Page 1 is fetched again after the size change; the wait allows half a pixel of rounding
        // against normal times zoomLarge.
        ProblemViewHolder zoomed = page(b, 1);
        TestSupport.waitFor(() -> Math.abs(zoomed.typeView.getTextSize() - normal * AppConfig.ZoomScales.zoomLarge) < 0.5f);

        // The last page's report button ends the practice: the result screen receives all 8
        // question codes and problemNum 7, and ProblemActivity finishes.
        page(b, 8).reportButton.performClick();
        Intent end = next(activity);
        assertEquals(ProblemEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(8, end.getStringArrayListExtra("questionCodes").size());
        assertEquals(7, end.getIntExtra("problemNum", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAfterAnAnswerAsksFirst() {
        ProblemActivity activity = Screens.start(ProblemActivity.class, Screens.intent(ProblemActivity.class).putExtra("chapterCode", "YX0101-C3"));
        ActivityProblemLayoutBinding b = answering(activity, 1);
        // Once a question is answered, back asks first instead of finishing.
        option(page(b, 1), 3).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前练习？", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the click, after which the activity is finishing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMarkDecidesWhichQuestionsLoad() throws Exception {
        // Mark 5 with a type loads that type's questions: six single choices here, matching the 6道
        // count checked in the menu test.
        Intent basic = Screens.intent(ProblemActivity.class).putExtra("commonProblenMark", 5).putExtra("commonProblenType", "SINGLE_CHOICE");
        ActivityProblemLayoutBinding singles = answering(Screens.start(ProblemActivity.class, basic), 6);
        assertEquals("1.单选题", text(page(singles, 1).typeView));

        Intent practical = Screens.intent(ProblemActivity.class).putExtra("commonProblenMark", 5)
                .putExtra("commonProblenType", "SHIWU_CHOICE").putExtra("isSWProblem", true);
        ProblemViewHolder material = page(answering(Screens.start(ProblemActivity.class, practical), 2), 1);
        assertEquals(View.VISIBLE, material.bigTitleView.getVisibility());

        // Mark 4 selects by calssCode instead, here two questions whose first is a multiple
        // choice.
        Intent category = Screens.intent(ProblemActivity.class).putExtra("commonProblenMark", 4).putExtra("calssCode", "TEACHER_WRONG");
        assertEquals("1.多选题", text(page(answering(Screens.start(ProblemActivity.class, category), 2), 1).typeView));

        // A chapter code with no questions ends on the empty view; the wait also requires a
        // laid-out height, so the view is really on screen.
        ProblemActivity none = Screens.start(ProblemActivity.class, Screens.intent(ProblemActivity.class).putExtra("chapterCode", "none"));
        ActivityProblemLayoutBinding empty = Screens.binding(none);
        TestSupport.waitFor(() -> empty.emptyLayout.isShown() && empty.emptyLayout.getHeight() > 0);
        assertEquals(empty.getRoot().getContext().getString(R.string.emptyInfo), text(empty.emptyText));
        // The settings button of an empty chapter shows nothing, as there is no question to set.
        empty.titleLayout.baseRight.performClick();
        java.lang.reflect.Field settings = ProblemActivity.class.getDeclaredField("settingsPopup");
        settings.setAccessible(true);
        assertFalse(((PopupWindow) settings.get(none)).isShowing());
    }

    @Test
    public void practiceByTypeShowsTheCountsAndOpensTheTypeWithItsMarkAndTitle() {
        // Under mark 6 the menu is titled 智能练习, and each type button passes that title on together
        // with the mark and its type code.
        PracticeActivity menu = Screens.start(PracticeActivity.class, Screens.intent(PracticeActivity.class).putExtra("commonProblenMark", 6));
        ProblemMenuBinding b = Screens.binding(menu);
        assertEquals("智能练习", text(b.titleLayout.baseTitle));
        b.multipleButton.performClick();
        Intent started = next(menu);
        assertEquals(ProblemActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("commonProblenMark", 0));
        assertEquals("MULTIPLE_CHOICE", started.getStringExtra("commonProblenType"));
        assertEquals("智能练习", started.getStringExtra("ProblemTitle"));
        b.shiwuButton.performClick();
        // The material button adds isSWProblem to the intent it starts.
        assertTrue(next(menu).getBooleanExtra("isSWProblem", false));

        ProblemMenuBinding basic = Screens.binding(Screens.start(PracticeActivity.class, Screens.intent(PracticeActivity.class).putExtra("commonProblenMark", 5)));
        // The counts per type fill in after loading, so one wait covers all three labels.
        TestSupport.waitFor(() -> text(basic.tvSingleNum).equals("6道") && text(basic.tvMultipleNum).equals("2道") && text(basic.tvNonNum).equals("2道"));
    }

    @Test
    public void vipPracticalQuestionIsAnsweredWithItsMaterial() {
        // Under subject HL0101, practice of this kind holds a single question: a single choice
        // shown with its material.
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
        PracticeActivity menu = Screens.start(PracticeActivity.class, Screens.intent(PracticeActivity.class).putExtra("commonProblenMark", 6));
        Screens.<ProblemMenuBinding>binding(menu).shiwuButton.performClick();
        ProblemViewHolder practical = page(answering(Screens.start(ProblemActivity.class, next(menu)), 1), 1);
        assertEquals("1.单选题", text(practical.typeView));
        assertEquals(View.VISIBLE, practical.bigTitleView.getVisibility());
        int before = answers(Screens.USER).size();
        // Option B is judged wrong here, and the stored answer carries the question's code VQ-4-1.
        option(practical, 1).performClick();
        assertEquals("回答错误", text(practical.answerStatusView));
        TestSupport.waitFor(() -> answers(Screens.USER).size() == before + 1);
        assertEquals("VQ-4-1", answers(Screens.USER).get(before).get("questionCode").getAsString());
    }

    @Test
    public void exercisesOpenTheSelectedSection() {
        // ExercisesActivity reads the chosen chapter and section from AppConfig.SelectedItem and
        // passes them on as chapterCode and sectionCode.
        AppConfig.SelectedItem.selectedId = "YX0101-C1";
        AppConfig.SelectedItem.selectedCode = "YX0101-C1-S1";
        ExercisesActivity exercises = Screens.start(ExercisesActivity.class, Screens.intent(ExercisesActivity.class));
        ExercisesBinding b = Screens.binding(exercises);
        b.baseButton.performClick();
        Intent basic = next(exercises);
        assertEquals("YX0101-C1", basic.getStringExtra("chapterCode"));
        assertEquals("YX0101-C1-S1", basic.getStringExtra("sectionCode"));
        // The practice button opens practical questions, marked by isSWProblem.
        b.practiceButton.performClick();
        assertTrue(next(exercises).getBooleanExtra("isSWProblem", false));
    }
}
