package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.MsgListActivity;
import com.jalrodex.medicine.view.activity.MyCreditsActivity;

import java.util.List;

import library.app.ServerUrls;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MessagesAndCreditsTest {

    /** The messages for everyone and for the user's phone, newest first; not those of other phones. */
    @Test
    public void listsTheUsersMessages() {
        Signed.in("13800000001");
        MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        TestSupport.waitFor(() -> Screen.texts(activity).contains("学习提醒"));

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("消息通知"));
        assertTrue(texts.indexOf("学习提醒") < texts.indexOf("新课上线"));
        assertTrue(texts.indexOf("新课上线") < texts.indexOf("报名提醒"));
        assertTrue(texts.contains("你已连续三天未做题，快来练习吧。"));
        assertFalse(texts.contains("订单提醒"));
        assertEquals(View.GONE, activity.findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void showsTheCreditRecordsAndOpensTheRules() {
        Signed.in("13800000001");
        MyCreditsActivity activity = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        TestSupport.waitFor(() -> Screen.texts(activity).contains("观看视频"));

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("我的学分"));
        assertTrue(texts.indexOf("观看视频") < texts.indexOf("新用户注册"));
        assertTrue(texts.contains("累积25分"));
        assertTrue(texts.contains("2026.11.25"));

        activity.findViewById(R.id.base_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), next.getComponent().getClassName());
        assertEquals(ServerUrls.creditNoteUrl + "?agencyCode=6101001003&token=" + SpManager.getLString("token") + "&num=4",
                next.getStringExtra("webViewUrl"));
        assertEquals("学分规则", next.getStringExtra("webViewTitle"));
    }

    /** A user without records sees the empty page with its text. */
    @Test
    public void withoutRecordsShowsTheEmptyPage() {
        Signed.in("13800000002");
        MyCreditsActivity activity = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        TestSupport.waitFor(() -> Screen.texts(activity).contains("暂无学分记录"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyInfo).getVisibility());
    }
}
