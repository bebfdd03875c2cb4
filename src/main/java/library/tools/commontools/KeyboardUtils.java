/*
 * Soft keyboard helpers: one hides it for an activity, the other estimates from window geometry
 * whether it is up.
 */
package library.tools.commontools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeywordMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token the hide call
        // needs.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True when the keyboard covers more than a quarter of the screen below the view's window.
     */
    public static boolean isKeyboardShown(View view, Activity activity) {
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Example: screen 1920 px, visible frame bottom 1000 px; 920 exceeds 480, so the keyboard
        // counts as shown.
        return screenHeight - visible.bottom > screenHeight / 4;
    }
}
