/*
 * Shows DialogUtils' confirm and sex-choice dialogs on a plain Activity, clicks their buttons
 * through Robolectric and checks which IdialogCallBack method each button reaches. The callback
 * records each call in order in a string builder.
 */
package library.tools.viewwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilsTest {
    /**
     * Each call appends a tag, so the final string shows both which callbacks ran and in what
     * order.
     */
    private final StringBuilder calls = new StringBuilder();

    private final DialogUtils.IdialogCallBack record = new DialogUtils.IdialogCallBack() {
        @Override
        public void doSure() {
            calls.append("sure;");
        }

        @Override
        public void doCanle() {
            calls.append("cancel;");
        }
    };

    /**
     * Clicks a button on the most recently shown dialog and runs the main looper so posted
     * dismissal and callback work finish before the asserts.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void sureAndCancelButtonsReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This form takes custom button texts; the positive button shows the given text.
        DialogUtils.showSureDialog(activity, "是否确定交卷?", "确定交卷", "取消", record);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定交卷", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clicking sure also dismisses the dialog.
        assertFalse(click(DialogInterface.BUTTON_POSITIVE).isShowing());

        // The short form's negative button reaches doCanle.
        DialogUtils.showSureDialog(activity, "确定退出当前练习？", record);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Both dialogs share record, so the calls accumulate across them.
        assertEquals("sure;cancel;", calls.toString());
    }

    @Test
    public void sexDialogSureIsMaleAndTheOtherButtonFemale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showChangeSex(activity, record);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("男", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("女", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button, labelled 女, reaches doCanle.
        click(DialogInterface.BUTTON_NEGATIVE);
        // calls starts empty because JUnit makes a new instance per test method.
        assertEquals("cancel;", calls.toString());
    }
}
