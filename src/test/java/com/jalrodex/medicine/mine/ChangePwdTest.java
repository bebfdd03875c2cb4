/*
 * Drives the password change screen for a signed-in user whose stored password the tests take to
 * be "xyz67890", reading that Store.User's password field after each submit. open signs in and
 * builds the activity and must run before submit, which fills the three fields and taps the
 * complete button. Field checks answer with toasts, and only a submission that passes them all
 * changes the stored password and shows a success dialog. restore puts the known password back
 * after each test so the next one starts from it.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.ChangePwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {
    private Store.User user;
    private ChangePwdActivity activity;

    private void open() {
        user = Signed.in("13800000002");
        activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
    }

    @After
    public void restore() {
        // user stays null when a test never reached open, and then there is nothing to reset.
        if (user != null) {
            user.password = "xyz67890";
        }
    }

    private void submit(String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.etOldPwd)).setText(old);
        ((EditText) activity.findViewById(R.id.etNewPwd)).setText(password);
        ((EditText) activity.findViewById(R.id.etSurePwd)).setText(again);
        activity.findViewById(R.id.completeButton).performClick();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void changesThePassword() {
        open();
        // Correct old password and a new one of letters and digits typed twice alike; this is the
        // only submission here that passes every check.
        submit("xyz67890", "abc13579", "abc13579");
        TestSupport.waitFor(() -> "abc13579".equals(user.password));
        // The dialog can appear after the password is stored, so the wait checks both that a
        // dialog exists and that its message is the success text.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
                && text(R.string.changePwd_successPwd).equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the success dialog closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(activity.isFinishing());
    }

    /** The checks in their order; none of these reaches the stand-in. */
    @Test
    public void checksTheFieldsFirst() {
        open();
        // Each submit below differs from a valid one in a single field, and their order follows
        // the order the checks run in.
        submit("", "abc13579", "abc13579");
        assertEquals(text(R.string.noEmptyOldPwd), ShadowToast.getTextOfLatestToast());
        submit("xyz67890", "", "abc13579");
        assertEquals(text(R.string.noEmptyNewPwd), ShadowToast.getTextOfLatestToast());
        submit("xyz67890", "abc13579", "");
        assertEquals(text(R.string.noEmptySurePwd), ShadowToast.getTextOfLatestToast());
        // A three-letter old password gets the oldPwd toast even though both new fields are valid.
        submit("xyz", "abc13579", "abc13579");
        assertEquals(text(R.string.oldPwd), ShadowToast.getTextOfLatestToast());
        submit("xyz67890", "abc", "abc");
        assertEquals(text(R.string.zuHePwd), ShadowToast.getTextOfLatestToast());
        submit("xyz67890", "abc13579", "abc13570");
        assertEquals(text(R.string.noEqualPwd), ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one gets samePwd, the last of the checks.
        submit("xyz67890", "xyz67890", "xyz67890");
        assertEquals(text(R.string.samePwd), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        // After every failing submit the stored password is unchanged.
        assertEquals("xyz67890", user.password);
    }

    /** Showing the old password keeps it a text field (one line, plain letters). */
    @Test
    public void showingTheOldPasswordKeepsATextField() {
        open();
        activity.findViewById(R.id.showOld).performClick();
        EditText old = activity.findViewById(R.id.etOldPwd);
        // Showing the password changes only the variation bits, and the class stays
        // TYPE_CLASS_TEXT; the second click restores the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, old.getInputType());
        activity.findViewById(R.id.showOld).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, old.getInputType());
    }
}
