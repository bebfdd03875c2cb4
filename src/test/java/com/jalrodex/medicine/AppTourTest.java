/*
 * Drives one user path through the app in a single Robolectric test. The start screen hands over
 * to login, a phone number and password log in, each main tab is opened, and an exam subject is
 * changed through the picker. Each step moves on by asserting the activity class of the Intent
 * TestSupport.nextScreen returns and building that activity from it. Along the way, shot writes
 * numbered PNG and text captures of the screens, and stripAndPageShow checks the tab strip and
 * page on two tabs, before and after the subject change.
 */
package com.jalrodex.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrodex.medicine.view.activity.ExamNewSelectActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;
import com.jalrodex.medicine.view.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.TestSupport;

/**
 * The start command (README): the app from StartActivity on the backend stand-in, as a user
 * goes: the login screen on a first run, a login, the main screen and its tabs. Each screen it
 * reaches is written to target/screens as a PNG with its visible texts. On the question-bank and
 * study tabs the strip and the page under it show, before and after a change of subject.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTourTest {
    /**
     * Counter shared by all captures in the test, giving each a two-digit prefix in the order
     * taken.
     */
    private int shots;

    @Test
    public void firstRunShowsLoginAndALoginReachesTheMainScreen() throws IOException {
        TestSupport.backend();
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        shot(splash, "splash");
        // Advances the paused main looper by three seconds, so delayed work posted by the start
        // screen runs before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toLogin = TestSupport.nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().visible().get();
        shot(login, "login");
        ((EditText) login.findViewById(R.id.phoneInput)).setText("13800000001");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("abc12345");
        login.findViewById(R.id.loginButton).performClick();
        Intent toMain = TestSupport.nextScreen(login);
        assertEquals(MainActivityTab.class.getName(), toMain.getComponent().getClassName());

        ActivityController<MainActivityTab> mainScreen = Robolectric.buildActivity(MainActivityTab.class, toMain).setup().visible();
        MainActivityTab main = mainScreen.get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabGroup);
        // Clicks every tab button in order and captures each page, named after the button's text.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            TestSupport.waitFor(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shot(main, "main-" + ((TextView) tabs.getChildAt(i)).getText());
        }

        stripAndPageShow(main, 0, "第一章 生理学");
        stripAndPageShow(main, 1, "内科学精讲班");
        // Tapping this text in the second tab switches its page, and the check after it expects
        // the other given text to be shown.
        find(main.findViewById(R.id.tab_content), "热门教辅").performClick();
        stripAndPageShow(main, 1, "内科学习题集");
        tabs.getChildAt(0).performClick();
        main.findViewById(R.id.changeExamLayout).performClick();
        Intent toPicker = TestSupport.nextScreen(main);
        // Pausing the main screen and resuming it after the choice runs its onPause and onResume,
        // as when the picker opens on top and then closes.
        mainScreen.pause();
        Activity picker = Robolectric.buildActivity(ExamNewSelectActivity.class, toPicker).setup().visible().get();
        TestSupport.waitFor(() -> find(picker.getWindow().getDecorView(), "医学综合二") != null);
        // The loop below climbs from the text to the nearest ancestor with a click listener, the
        // row a user would tap.
        View subject = find(picker.getWindow().getDecorView(), "医学综合二");
        while (!subject.hasOnClickListeners()) subject = (View) subject.getParent();
        subject.performClick();
        mainScreen.resume();
        // After resuming, both tabs are expected to show the texts of the newly chosen subject.
        stripAndPageShow(main, 0, "第一章 内科学");
        stripAndPageShow(main, 1, "内科学习题集");
    }

    /** On the tab shown, the strip is as tall as its titles and the page's text is wholly on screen. */
    private void stripAndPageShow(Activity main, int tab, String onPage) throws IOException {
        ((RadioGroup) main.findViewById(R.id.tabGroup)).getChildAt(tab).performClick();
        View content = main.findViewById(R.id.tab_content);
        TestSupport.waitFor(() -> find(content, onPage) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(main, onPage);
        MagicIndicator strip = (MagicIndicator) find(content, null);
        // Equal heights mean the strip is neither cut off nor padded below its titles.
        assertEquals(strip.getNavigator().getTitleContainer().getHeight(), strip.getHeight());
        View text = find(content, onPage);
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false for a view wholly off screen, and a visible part
        // shorter than the view means it is partly clipped.
        assertTrue(onPage, text.getGlobalVisibleRect(seen) && seen.height() == text.getHeight());
    }

    /** The shown view with the text, or the shown strip when text is null. */
    private static View find(View v, String text) {
        // A view that is INVISIBLE or GONE ends the search for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // With text null the first visible MagicIndicator matches, otherwise a TextView whose
        // whole text equals it; the search is depth first, parent before children.
        if (text == null ? v instanceof MagicIndicator : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    private void shot(Activity a, String name) throws IOException {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the native graphics mode set on the class, drawing the decor view fills the bitmap
        // with the rendered screen.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Pre-increments, so the first capture is 01-splash and the login screen 02-login, each as
        // a .png and a .txt file.
        String base = String.format("%02d-%s", ++shots, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, base + ".txt")), StandardCharsets.UTF_8)) {
            texts(root, out);
        }
    }

    private static void texts(View v, Writer out) throws IOException {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Writes each shown non-empty text on its own line, parent before children; text fields
        // count too, as EditText is a TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.write(((TextView) v).getText() + "\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
