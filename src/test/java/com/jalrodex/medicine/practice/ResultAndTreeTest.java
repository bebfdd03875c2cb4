/*
 * Checks the chapter-practice result screen and the chapter trees of the course and lecture tabs.
 * result seeds answers for a user straight into the backend store through QuestionBankRoutes, then
 * opens the result screen with the same question codes and waits for the accuracy to show. The
 * band test calls it once per case with a new user, so earlier answers never mix in. The tree
 * tests host TabChapter or TabNotes in a bare activity via Screens.host, find the first chapter by
 * its title, and tap the row or its action text.
 */
package com.jalrodex.medicine.practice;

import static com.jalrodex.medicine.practice.Screens.next;
import static com.jalrodex.medicine.practice.Screens.row;
import static com.jalrodex.medicine.practice.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChapterBinding;
import com.jalrodex.medicine.binding.ChapterBinding2;
import com.jalrodex.medicine.binding.ChapterItemBinding;
import com.jalrodex.medicine.binding.ProblemEndBinding;
import com.jalrodex.medicine.view.activity.ProblemEndActivity;
import com.jalrodex.medicine.view.activity.TkNoteDetailActivity;
import com.jalrodex.medicine.view.fragment.tabTkProblem.TabChapter;
import com.jalrodex.medicine.view.fragment.tabTkProblem.TabNotes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.QuestionBankRoutes;
import library.base.EventMessage;
import library.tools.manager.SpManager;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestSupport;

/** The chapter-practice result and its comment bands; the chapter trees of courses and lectures. */
@RunWith(RobolectricTestRunner.class)
public class ResultAndTreeTest {
    /**
     * Ten question codes; result uses the first total of them, so total cannot exceed ten.
     */
    private static final String[] CODES = {"P101", "P102", "P103", "P104", "P105", "P111", "P112", "P201", "P202", "P203"};

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** A fresh user who answered the first total questions, the first right of them correctly. */
    private static ProblemEndBinding result(String user, int right, int total) {
        // The result screen is opened for this user, so the id is set before its answers are
        // recorded and the activity starts.
        SpManager.setLString("userId", user);
        for (int i = 0; i < total; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("questionCode", CODES[i]);
            // Indices 0–1 and 5–9 are single choice and 2–4 multiple choice; with total 5 that
            // gives two types, matching the two-row lists checked below.
            q.addProperty("typeCode", i < 2 || i > 4 ? "SINGLE_CHOICE" : "MULTIPLE_CHOICE");
            q.addProperty("subjectCode", "YX0101");
            // Correctness is i < right, so the first right answers are correct and the rest wrong.
            QuestionBankRoutes.recordAnswer(TestSupport.backend().store(), user, q, i < right);
        }
        Intent intent = Screens.intent(ProblemEndActivity.class).putExtra("problemNum", total)
                .putStringArrayListExtra("questionCodes", new ArrayList<>(Arrays.asList(CODES).subList(0, total)));
        ProblemEndBinding b = Screens.binding(Screens.start(ProblemEndActivity.class, intent));
        // An empty accuracy text means the report has not loaded yet.
        TestSupport.waitFor(() -> !text(b.tvAccuracy).isEmpty());
        return b;
    }

    @Test
    public void resultShowsAccuracyCommentAndTypeRows() {
        ProblemEndBinding b = result("u-result", 4, 5);
        // 4 right of 5 is 80%.
        assertEquals("80%", text(b.tvAccuracy));
        assertEquals("练习报告", text(b.titleLayout.baseTitle));
        // Two rows, one for each question type that result(…, 5) records.
        assertEquals(2, b.titleList.getAdapter().getCount());
        assertEquals(2, b.upList.getAdapter().getCount());
        // The paper-result section stays hidden for chapter practice.
        assertEquals(View.GONE, b.paperResult.getVisibility());
    }

    @Test
    public void commentBandsChangeAt40_60_75And90() {
        // Pairs of right and total: 1/3 is 33%, 2/5 is 40%, 3/5 is 60%, 3/4 is 75% and 9/10 is
        // 90%, so each boundary case must land in the band that starts at it.
        int[][] cases = {{1, 3}, {2, 5}, {3, 5}, {3, 4}, {9, 10}};
        int[] comments = {R.string.problem_end_0_40, R.string.problem_end_40_60, R.string.problem_end_60_75,
                R.string.problem_end_75_90, R.string.problem_end_90_100};
        int[] faces = {R.mipmap.pic_expression5, R.mipmap.pic_expression4, R.mipmap.pic_expression3,
                R.mipmap.pic_expression2, R.mipmap.pic_expression1};
        // A new user per case keeps one case's answers out of the next case's accuracy.
        for (int i = 0; i < cases.length; i++) {
            ProblemEndBinding b = result("u-band-" + i, cases[i][0], cases[i][1]);
            assertEquals(b.getRoot().getContext().getString(comments[i]), text(b.commentText));
            assertEquals(faces[i], shadowOf(b.expressionImage.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void courseTreeExpandsAndCollapsesAChapter() {
        TabChapter tab = new TabChapter();
        Screens.host(tab);
        ChapterBinding2 b = DataBindingUtil.getBinding(tab.getView());
        ChapterItemBinding first = row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学"));
        // A closed chapter hides its indicator as INVISIBLE, so it still takes its space.
        assertEquals(View.INVISIBLE, first.indicator.getVisibility());
        first.getRoot().performClick();
        // The row is looked up again after the click because the list may rebind, and the open
        // state is part of the match so the lookup waits for it.
        ChapterItemBinding open = row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学") && r.indicator.getVisibility() == View.VISIBLE);
        assertEquals(2, open.childList.getChildCount());
        // The opened chapter lists its sections in childList; the second is "第二节 血液".
        assertEquals("第二节 血液", text(open.childList.getChildAt(1).findViewById(R.id.info)));
        open.getRoot().performClick();
        // A second tap closes it: the lookup passes only once the indicator is hidden and the
        // child list is GONE.
        row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学") && r.indicator.getVisibility() == View.INVISIBLE
                && r.childList.getVisibility() == View.GONE);
    }

    @Test
    public void anExamChangeReloadsEachTreeWithoutRepeatingChapters() throws InterruptedException {
        TabChapter courses = new TabChapter();
        TabNotes lectures = new TabNotes();
        Screens.host(courses);
        Screens.host(lectures);
        ChapterBinding2[] trees = {DataBindingUtil.getBinding(courses.getView()), DataBindingUtil.getBinding(lectures.getView())};
        // Item counts before the exam change, compared after the reload.
        int[] shown = new int[2];
        for (int i = 0; i < 2; i++) {
            // Waiting for the first chapter means the first load is done before the count is
            // taken.
            row(trees[i].recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学"));
            shown[i] = trees[i].recyclerView.getAdapter().getItemCount();
        }
        // a change of exam posts 10001 and then 10002; both replies arrive before either is shown
        EventBus.getDefault().post(new EventMessage().setCode(10001));
        EventBus.getDefault().post(new EventMessage().setCode(10002));
        // Wall-clock sleep lets work outside the Robolectric looper finish; idling afterward runs
        // the results of both reloads back to back.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            // Equal counts show the two reloads did not add chapters on top of those already
            // shown.
            assertEquals(shown[i], trees[i].recyclerView.getAdapter().getItemCount());
        }
    }

    @Test
    public void lectureOfAChapterOpensWithItsPages() {
        // One permission entry keyed "讲义" with authStatus OPEN, stored under both QUESTIONS and
        // UserQUESTIONS.
        Map<String, Map<String, String>> open = new HashMap<>();
        open.put("讲义", new HashMap<String, String>());
        open.get("讲义").put("authStatus", "OPEN");
        SpManager.putHashMapData("QUESTIONS", open);
        SpManager.putHashMapData("UserQUESTIONS", open);
        TabNotes tab = new TabNotes();
        android.app.Activity host = Screens.host(tab);
        ChapterBinding2 b = DataBindingUtil.getBinding(tab.getView());
        // The chapter's action text, not the row itself, opens the lecture.
        row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学")).actionText.performClick();
        Intent lecture = next(host);
        assertEquals(TkNoteDetailActivity.class.getName(), lecture.getComponent().getClassName());
        // The section code starts with YX0101, the subject set in signIn.
        assertEquals("YX0101-C1", lecture.getStringExtra("sectionCode"));

        ChapterBinding pages = Screens.binding(Screens.start(TkNoteDetailActivity.class, lecture));
        // The lecture screen takes the chapter title as its title.
        assertEquals("第一章 生理学", text(pages.titleLayout.baseTitle));
        // Waits until both pages are in the adapter and also laid out as children.
        TestSupport.waitFor(() -> pages.imageList.getAdapter().getCount() == 2 && pages.imageList.getChildCount() == 2);
    }

    @Test
    public void lectureIsRefusedWhileNoPermissionIsStored() {
        TabNotes tab = new TabNotes();
        android.app.Activity host = Screens.host(tab);
        ChapterBinding2 b = DataBindingUtil.getBinding(tab.getView());
        // Same tap as in the lecture test, but this test stores no permission entries first.
        row(b.recyclerView, ChapterItemBinding.class, r -> text(r.titleText).equals("第一章 生理学")).actionText.performClick();
        assertEquals(host.getString(R.string.notPermision), ShadowToast.getTextOfLatestToast());
        // A refused lecture starts no screen.
        assertNull(next(host));
    }
}
