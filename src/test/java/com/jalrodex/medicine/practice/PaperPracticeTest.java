/*
 * Drives the practice screens under Robolectric against the backend that TestSupport provides,
 * with Screens.signIn run before each test. One test reads the daily-practice pager. One answers a
 * paper in practice mode, jumps from its answer sheet back into the paper and hands it in to reach
 * the result screen. One feeds a prepared answer list to the sheet and checks each section's
 * number colour, and one opens a paper in review mode. Each next screen is started from the intent
 * the previous one fired, read with Screens.next, so the flows run in the order a user would tap
 * through them.
 */
package com.jalrodex.medicine.practice;

import static com.jalrodex.medicine.practice.Screens.answers;
import static com.jalrodex.medicine.practice.Screens.next;
import static com.jalrodex.medicine.practice.Screens.row;
import static com.jalrodex.medicine.practice.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityQuestionsBinding;
import com.jalrodex.medicine.binding.ActivitySheetBinding;
import com.jalrodex.medicine.binding.DayPracticeBinding;
import com.jalrodex.medicine.binding.ProblemEndBinding;
import com.jalrodex.medicine.binding.QuestionLookBinding;
import com.jalrodex.medicine.binding.QuestionViewHolder;
import com.jalrodex.medicine.binding.QuestionsLookBinding;
import com.jalrodex.medicine.binding.SheetChildItemBinding;
import com.jalrodex.medicine.binding.SheetItemBinding;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.view.activity.DayPracticeActivity;
import com.jalrodex.medicine.view.activity.QuestionsActivity;
import com.jalrodex.medicine.view.activity.QuestionsEndTwoActivity;
import com.jalrodex.medicine.view.activity.QuestionsLookActivity;
import com.jalrodex.medicine.view.activity.SheetActivity;
import com.jalrodex.medicine.view.fragment.dayPracticeFragment.DayPracticeFragment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import library.tools.manager.SpManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.TestSupport;

/** Daily practice; a paper in practice mode, its answer sheet and result; a paper in review mode. */
@RunWith(RobolectricTestRunner.class)
public class PaperPracticeTest {
    /**
     * The paper code every paper intent carries; the practice test also expects it back on the
     * answer the backend records.
     */
    private static final String PAPER = "P-OLD-2023";

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /**
     * All paper screens here get the same three extras, so practice, sheet and review load one
     * paper of the OLD_EXAMS kind.
     */
    private static Intent paper(Class<? extends android.app.Activity> screen) {
        return Screens.intent(screen).putExtra("paperCode", PAPER).putExtra("subjectCode", "SUB001").putExtra("pagerType", "OLD_EXAMS");
    }

    private static void confirm(String message) {
        // Takes the most recent dialog, so it must be called right after the click that opens the
        // expected one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the positive button only queues work on the main looper; idling lets the
        // dialog's action, such as starting the next screen, run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyPracticeHasSevenDaysAndTodaysTabGetsItsDate() throws Exception {
        DayPracticeActivity day = Screens.start(DayPracticeActivity.class, Screens.intent(DayPracticeActivity.class));
        DayPracticeBinding b = Screens.binding(day);
        assertEquals("每日一练", text(b.titleLayout.baseTitle));
        assertEquals(7, b.viewPager.getAdapter().getCount());
        // Seven pages with index 6 selected means the last page is the current one.
        assertEquals(6, b.viewPager.getCurrentItem());
        // The fragment keeps its date in a private field, so reflection reads it; renaming that
        // field breaks this test.
        Field date = DayPracticeFragment.class.getDeclaredField("date");
        date.setAccessible(true);
        Object today = date.get(((FragmentPagerAdapter) b.viewPager.getAdapter()).getItem(6));
        // The expected value uses the same pattern and locale, so the match holds only while the
        // fragment formats its date as year-month-day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), today);
    }

    @Test
    public void paperIsAnsweredSheetJumpsAndHandInShowsTheScore() {
        // Overrides the signIn user, so this user's recorded-answer list is checked on its own and
        // the count below is exactly one.
        SpManager.setLString("userId", "u-paper");
        QuestionsActivity questions = Screens.start(QuestionsActivity.class, paper(QuestionsActivity.class));
        ActivityQuestionsBinding b = Screens.binding(questions);
        // The paper loads asynchronously; four pages is the size of this paper.
        TestSupport.waitFor(() -> b.viewPager.getAdapter() != null && b.viewPager.getAdapter().getCount() == 4);
        // The pager also keeps neighbouring pages laid out, so the page is picked by its "1/"
        // counter rather than by child index.
        QuestionViewHolder first = row(b.viewPager, QuestionViewHolder.class, p -> text(p.countText).startsWith("1/"));
        ((ViewGroup) first.optionContainer.getChildAt(0)).findViewById(R.id.problemIcon).performClick();
        assertEquals("回答正确", text(first.resultLabel));
        // The answer is recorded after the label changes, hence the wait before reading the store.
        TestSupport.waitFor(() -> answers("u-paper").size() == 1);
        assertEquals(PAPER, answers("u-paper").get(0).get("paperCode").getAsString());

        first.menuButton.performClick();
        Intent sheetIntent = next(questions);
        assertEquals(SheetActivity.class.getName(), sheetIntent.getComponent().getClassName());
        ActivitySheetBinding sheet = Screens.binding(Screens.start(SheetActivity.class, sheetIntent));
        // The lookup is itself the check: row waits until a section with this title is shown and
        // fails if it never appears.
        row(sheet.sheetRecycler, SheetItemBinding.class, s -> text(s.nameText).contains("判断题"));
        SheetItemBinding multiple = row(sheet.sheetRecycler, SheetItemBinding.class, s -> text(s.nameText).contains("多选题"));
        // Number 2 inside the multiple-choice section is the paper's second question, so the pager
        // behind the sheet must move to index 1.
        row(multiple.recyclerView, SheetChildItemBinding.class, n -> text(n.numberText).equals("2")).getRoot().performClick();
        // The questions activity is still alive, and the tap in the sheet has to reach its pager;
        // the wait covers that arriving asynchronously.
        TestSupport.waitFor(() -> b.viewPager.getCurrentItem() == 1);

        b.handInButton.performClick();
        // confirm also asserts the text of the hand-in dialog.
        confirm("是否确定交卷?");
        Intent endIntent = next(questions);
        assertEquals(QuestionsEndTwoActivity.class.getName(), endIntent.getComponent().getClassName());
        assertEquals(4, endIntent.getIntExtra("problemNum", 0));
        ProblemEndBinding end = Screens.binding(Screens.start(QuestionsEndTwoActivity.class, endIntent));
        TestSupport.waitFor(() -> "2".equals(text(end.scoreText)));
        assertEquals("1", text(end.rightText));
        assertEquals("3", text(end.undoText));
        // One right out of four is 25%, which falls in the 0–40 comment band.
        assertEquals(end.getRoot().getContext().getString(R.string.problem_end_0_40), text(end.commentText));
        // Only one question type is expected in the per-type list.
        assertEquals(1, end.typeList.getAdapter().getCount());
    }

    @Test
    public void sheetColoursEachSectionsOwnAnswers() {
        // Four answer cards, one per sheet section, in the order the sections are checked below.
        List<AnswerItem> cards = new ArrayList<>();
        String[] codes = {"Q7001-1", "Q7001-2", "Q7001-3", "Q7001-4"};
        // The third and fourth cards share status -1 yet expect different drawables, so a number's
        // colour depends on more than its status; besides the cards, the intent gives testMode 0
        // and currentPosition 4.
        int[] statuses = {0, 1, -1, -1};
        for (int i = 0; i < 4; i++) {
            AnswerItem card = new AnswerItem();
            card.setQuestionCode(codes[i]);
            card.setStatus(statuses[i]);
            cards.add(card);
        }
        Intent intent = paper(SheetActivity.class).putExtra("testMode", 0).putExtra("currentPosition", 4)
                .putExtra("sheetAnswer", (Serializable) cards);
        SheetActivity activity = Screens.start(SheetActivity.class, intent);
        ActivitySheetBinding sheet = Screens.binding(activity);
        String[] sections = {"单选题", "多选题", "判断题", "简答题"};
        int[] colours = {R.drawable.comm_circle_71b374_bg, R.drawable.comm_circle_f46b6b_bg, R.drawable.comm_circle_ffffff_bg, R.drawable.comm_circle_ff8942_bg};
        for (int i = 0; i < 4; i++) {
            String section = sections[i];
            // Each section is found by its title, then only its own nested list is searched, so a
            // number never matches from another section.
            RecyclerView numbers = row(sheet.sheetRecycler, SheetItemBinding.class, s -> text(s.nameText).contains(section)).recyclerView;
            // The predicate accepts any row, so this takes the first laid-out number of the
            // section.
            SheetChildItemBinding number = row(numbers, SheetChildItemBinding.class, n -> true);
            assertEquals(String.valueOf(i + 1), text(number.numberText));
            // Robolectric's drawable shadow remembers the resource id the drawable came from, and
            // that id is compared.
            assertEquals(colours[i], shadowOf(number.numberText.getBackground()).getCreatedFromResId());
        }
        sheet.continueButton.performClick();
        // The continue button leaves for the paper list and closes the sheet.
        assertEquals("com.jalrodex.medicine.view.activity.YearTopicActivity", next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewShowsTheRightAnswers() {
        QuestionsLookActivity look = Screens.start(QuestionsLookActivity.class, paper(QuestionsLookActivity.class));
        QuestionsLookBinding b = Screens.binding(look);
        // Review loads like practice: wait until the adapter exists and holds the four questions.
        TestSupport.waitFor(() -> b.questionPager.getAdapter() != null && b.questionPager.getAdapter().getCount() == 4);
        QuestionLookBinding first = row(b.questionPager, QuestionLookBinding.class, p -> text(p.progressText).startsWith("1/"));
        // The answer text may be filled after the page appears and may carry surrounding
        // whitespace, hence the wait and trim.
        TestSupport.waitFor(() -> "A".equals(text(first.answerText).trim()));
        // Moving the pager lays out page 2, whose expected answer has three letters.
        b.questionPager.setCurrentItem(1);
        QuestionLookBinding second = row(b.questionPager, QuestionLookBinding.class, p -> text(p.progressText).startsWith("2/"));
        TestSupport.waitFor(() -> "ABC".equals(text(second.answerText).trim()));
        b.sheetButton.performClick();
        // From review mode the sheet button opens the same sheet screen that practice uses.
        assertEquals(SheetActivity.class.getName(), next(look).getComponent().getClassName());
    }
}
