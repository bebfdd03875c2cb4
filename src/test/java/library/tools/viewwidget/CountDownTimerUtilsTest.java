/*
 * Runs a CountDownTimerUtils over a TextView on Robolectric's paused main looper and checks that
 * it shows the seconds left and disables the view, then restores the text and clickability when
 * time runs out.
 */
package library.tools.viewwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountDownTimerUtilsTest {

    @Test
    public void showsTheSecondsLeftThenGivesTheButtonBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView sendCode = new TextView(activity);
        sendCode.setText("获取验证码");
        sendCode.setClickable(true);

        // 60 s total with 1 s ticks; after idling the first text reads 60.
        new CountDownTimerUtils(sendCode, 60000, 1000).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重新获取", sendCode.getText().toString());
        assertFalse(sendCode.isClickable());

        // half a second past the tick: in a full run the shared clock can move a little between ticks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        // 30.5 s in, the view shows 30 and stays disabled.
        assertEquals("30秒后重新获取", sendCode.getText().toString());
        assertFalse(sendCode.isClickable());

        // Another 30 s passes the 60 s end, so the view shows the request text again and is
        // clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isClickable());
    }
}
