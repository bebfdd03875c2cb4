/*
 * Calls WXPayEntryActivity.onResp with a PayResp of a chosen error code and checks whether the
 * activity finishes, which toast it shows and whether an EventMessage with code 10007 reaches the
 * EventBus. The test object subscribes itself to the default bus so onEvent can collect every
 * posted code.
 */
package com.jalrodex.medicine.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import library.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeChat pay result: success tells the order screen (event 10007), cancel and failure say so. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Holds the code of each EventMessage delivered while this test is registered; JUnit makes a
     * new instance per test, so it starts empty.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        codes.add(message.code);
    }

    /**
     * Builds a fully set-up activity and hands it the result directly, without the SDK's own
     * callback path.
     */
    private WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void successPostsThePaidEventAndCloses() {
        // Registered before the response so a post made from onResp is caught; unregistered in
        // finally so a failed assertion leaves no subscriber on the shared bus.
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK);
            assertTrue(activity.isFinishing());
            assertTrue(codes.contains(10007));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void cancelAndFailureSaySoWithoutThePaidEvent() {
        EventBus.getDefault().register(this);
        try {
            assertTrue(answer(-2).isFinishing());
            assertEquals("取消支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(answer(-1).isFinishing());
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            // -3 is neither success, the -2 cancel nor the -1 failure, and the activity stays open
            // for it.
            assertFalse(answer(-3).isFinishing());
            assertFalse(codes.contains(10007));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
