package library.tools.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AliPayUtilTest {
    private Message received;

    @Test
    public void theResultReachesTheScreensHandlerAsWhatOneAndReadsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                received = Message.obtain(msg);
                return true;
            }
        });
        AliPayUtil.getInstance(activity, handler, "app_id=1&biz_content={\"out_trade_no\":\"A1\"}").payV2();
        TestSupport.waitFor(() -> received != null);

        assertEquals(1, received.what);
        @SuppressWarnings("unchecked")
        PayResult result = new PayResult((Map<String, String>) received.obj);
        assertNotEquals("9000", result.getResultStatus());
        assertEquals("用户中途取消", result.getMemo());
    }
}
