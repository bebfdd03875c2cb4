/*
 * Checks the feedback screen: a submitted text is trimmed and added as one row of the backend's
 * "feedback" table carrying the user's id, and the screen closes with a success toast. Blank text,
 * overlong text and emoji are stopped on the screen with toasts. Each test counts the table's rows
 * first and compares afterwards, so the new row is read at index before.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.FeedBackActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static EditText field(FeedBackActivity activity) {
        return activity.findViewById(R.id.contentEdit);
    }

    @Test
    public void submitsTheTextAndCloses() {
        Store.User user = Signed.in("13800000001");
        // Rows are appended, so the row this test adds is expected at this index.
        int before = TestSupport.backend().store().rows("feedback").size();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TestSupport.waitFor(() -> true);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_right).getVisibility());
        // The surrounding spaces are expected to be stripped before sending, as the stored content
        // shows.
        field(activity).setText("  题目解析希望更详细  ");
        activity.findViewById(R.id.base_right).performClick();

        // The screen finishing marks the end of the submit; the table and the toast are checked
        // after it.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(before + 1, TestSupport.backend().store().rows("feedback").size());
        Map<?, ?> row = (Map<?, ?>) TestSupport.backend().store().rows("feedback").get(before);
        assertEquals("题目解析希望更详细", row.get("content"));
        assertEquals(user.id, row.get("userId"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submitSuccess), ShadowToast.getTextOfLatestToast());
    }

    /** Empty text shows the hint and sends nothing; the field keeps 300 characters and refuses emoji. */
    @Test
    public void checksTheText() {
        Signed.in("13800000001");
        int before = TestSupport.backend().store().rows("feedback").size();
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        TestSupport.waitFor(() -> true);
        String hint = RuntimeEnvironment.getApplication().getString(R.string.feedBackPrompt1);

        // Spaces only count as empty and give the feedBackPrompt1 toast.
        field(activity).setText("   ");
        activity.findViewById(R.id.base_right).performClick();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        // 310 characters, ten over the limit, so both the cut to 300 and the feedBackPrompt toast
        // can be observed.
        for (int i = 0; i < 310; i++) {
            text.append('字');
        }
        field(activity).setText(text);
        assertEquals(300, field(activity).getText().length());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedBackPrompt), ShadowToast.getTextOfLatestToast());

        // The field is already full, yet the toast is the emoji one, so the emoji check answers
        // this append; the length staying at 300 shows nothing was inserted.
        field(activity).append("\ud83d\ude00");
        assertEquals(300, field(activity).getText().length());
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // None of these steps closed the screen or added a row.
        assertEquals(before, TestSupport.backend().store().rows("feedback").size());
    }
}
