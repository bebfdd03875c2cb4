/*
 * Covers the live screens against the test backend and a second chat client. Each live's detail is
 * fetched over HTTP, parsed and passed as an extra. A not-started live shows its fee, name, status
 * and countdown and can be bought, while pay starts nothing if no detail loaded. In the room, a
 * teacher client joins the same chat room and exchanges messages with the screen. The screen must
 * show incoming batches, drop a batch that comes within 200 ms of the last shown one, send typed
 * text and log out when destroyed. It must still chat with an empty play url.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChatMessageHolder;
import com.jalrodex.medicine.model.LiveDetailModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jzvd.JzVideoPlayer;
import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestSupport;

/** A live before it starts, and the live room: the stream, the chat room, leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** The live as the list hands it on (E14, parsed as TabHotLiveViewModel parses it). */
    private static LiveDetailModel detail(String seq, String user) throws Exception {
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body. Only the result member is mapped to LiveDetailModel, and the try closes the
        // stream.
        try (InputStream in = new URL(TestSupport.backend().baseUrl() + "v1/mall/MallLiveStream/detail/" + seq + "/" + user).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("result"), LiveDetailModel.class);
        }
    }

    @Test
    public void notStartedLiveShowsDetailCountDownAndBuys() throws Exception {
        SpManager.setLString("userId", "u-live");
        // The detail is fetched first so that its live status and the model itself can go on the
        // intent.
        LiveDetailModel live = detail("L3002", "u-live");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNoDetailActivity.class)
                .putExtra("sequenceNBR", "L3002").putExtra("payStatus", 1).putExtra("liveStatus", live.getLiveStatus()).putExtra("liveDetail", live);
        LiveNoDetailActivity activity = Robolectric.buildActivity(LiveNoDetailActivity.class, intent).setup().get();
        TextView fee = activity.findViewById(R.id.liveFeeText);
        TestSupport.waitFor(() -> fee.getText().length() > 0);
        // The fee fills in after setup, which is why it is waited for before it is read.
        assertEquals("¥19.90", fee.getText().toString());
        assertEquals("呼吸系统直播课", ((TextView) activity.findViewById(R.id.liveNameText)).getText().toString());
        assertEquals(activity.getString(R.string.live), ((TextView) activity.findViewById(R.id.liveStatusText)).getText().toString());
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.hourText)).getText().length() > 0);
        // The countdown's hour field is also filled later, and 01 is its two-digit hour part.
        assertEquals("01", ((TextView) activity.findViewById(R.id.hourText)).getText().toString());

        activity.findViewById(R.id.nowPay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L3002", next.getStringExtra("productCode"));
        assertEquals("LIVE", next.getStringExtra("groupGoodsType"));
    }

    @Test
    public void payBeforeTheDetailHasLoadedOpensNothing() {
        SpManager.setLString("userId", "u-live");
        // No liveDetail extra is passed for L9999, and the screen ends in its empty-info state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNoDetailActivity.class)
                .putExtra("sequenceNBR", "L9999").putExtra("payStatus", 1).putExtra("liveStatus", "NOT_STARTED");
        LiveNoDetailActivity activity = Robolectric.buildActivity(LiveNoDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.getString(R.string.emptyInfoNew).equals(((TextView) activity.findViewById(R.id.emptyInfo)).getText().toString()));

        // With no detail loaded, pay must start nothing.
        activity.findViewById(R.id.nowPay).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRoomPlaysTheStreamAndCarriesTheChat() throws Exception {
        SpManager.setLString("userId", "u-room");
        SpManager.setLString("phone", "13800000002");
        SpManager.setLString("nickname", "小王");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("liveDetail", detail("L3001", "u-room"));
        ActivityController<LiveDetailActivity> controller = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        LiveDetailActivity activity = controller.get();
        // The stream url is already on the player right after setup, so it is checked without
        // waiting.
        assertEquals("rtmp://127.0.0.1/live/ST3001", ((JzVideoPlayer) activity.findViewById(R.id.videoPlayer)).url);
        TestSupport.waitFor(() -> AppConfig.FeatureFlags.enableSplash && AppConfig.FeatureFlags.enableSync);
        // the room role the stand-in keeps in the user's record
        assertEquals("helper", SpManager.getLString("hxRoleType"));

        // another member of the room (the teacher) on a second client
        EMClient teacher = EMClient.newInstance();
        // A second client instance lets the test act as another room member, separate from the
        // screen's client.
        teacher.init(RuntimeEnvironment.getApplication(), new EMOptions());
        teacher.login("teacher", "pw", null);
        // A copy-on-write list, because the listener may add from another thread while waitFor
        // reads the list on the test thread.
        List<String> heard = new CopyOnWriteArrayList<>();
        teacher.chatManager().addMessageListener(new EMMessageListener() {
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage m : messages) heard.add(((EMTextMessageBody) m.getBody()).getMessage());
            }
            public void onCmdMessageReceived(List<EMMessage> messages) { }
            public void onMessageRead(List<EMMessage> messages) { }
            public void onMessageDelivered(List<EMMessage> messages) { }
            public void onMessageRecalled(List<EMMessage> messages) { }
            public void onMessageChanged(EMMessage message, Object change) { }
        });
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals and still has to set the flag.
        boolean[] joined = new boolean[1];
        teacher.chatroomManager().joinChatRoom("room-L3001", new EMValueCallBack<EMChatRoom>() {
            public void onSuccess(EMChatRoom room) { joined[0] = true; }
            public void onError(int code, String msg) { }
        });
        TestSupport.waitFor(() -> joined[0]);
        EMMessage hello = EMMessage.createTxtSendMessage("同学们好", "room-L3001");
        hello.setChatType(EMMessage.ChatType.ChatRoom);
        // The nickName attribute becomes the prefix of the shown row, so the greeting reads as
        // 张明：同学们好.
        hello.setAttribute("nickName", "张明");
        hello.setAttribute("roleType", "admin");
        teacher.chatManager().sendMessage(hello);

        ListView chat = activity.findViewById(R.id.lvChat);
        // Two rows: the one present on entry and the teacher's greeting at index 1.
        TestSupport.waitFor(() -> chat.getAdapter().getCount() == 2);
        assertEquals("张明：同学们好", DataBindingUtil.<ChatMessageHolder>getBinding(chat.getAdapter().getView(1, null, chat)).contentView.getText().toString());

        // a batch arriving within 200 ms of the last shown one is dropped
        Thread.sleep(250);
        EMMessage first = EMMessage.createTxtSendMessage("第一条", "room-L3001");
        EMMessage second = EMMessage.createTxtSendMessage("第二条", "room-L3001");
        first.setChatType(EMMessage.ChatType.ChatRoom);
        second.setChatType(EMMessage.ChatType.ChatRoom);
        // The second message follows the first within 200 ms. The first is shown as the third row
        // and the second is dropped.
        teacher.chatManager().sendMessage(first);
        teacher.chatManager().sendMessage(second);
        TestSupport.waitFor(() -> chat.getAdapter().getCount() == 3);
        // Another 250 ms plus a settle pass gives a late second message time to appear, so a count
        // still at 3 shows it was dropped and not just delayed.
        Thread.sleep(250);
        TestSupport.waitFor(() -> true);
        assertEquals(3, chat.getAdapter().getCount());

        EditText input = activity.findViewById(R.id.etMessage);
        input.setText("老师好");
        // The keyboard's send action sends the text: the teacher's client receives it, the screen
        // adds it as the fourth row and clears the input.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitFor(() -> heard.contains("老师好") && chat.getAdapter().getCount() == 4);
        assertEquals("", input.getText().toString());

        // Destroying the room screen must log the shared client out.
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> !EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void theChatWorksWhenTheLiveHasNoPlayUrl() throws Exception {
        SpManager.setLString("userId", "u-room");
        SpManager.setLString("phone", "13800000002");
        SpManager.setLString("nickname", "小王");
        LiveDetailModel live = detail("L3001", "u-room");
        // livePlayUrl is private, so reflection blanks it on the parsed model before the model
        // goes on the intent.
        Field playUrl = LiveDetailModel.class.getDeclaredField("livePlayUrl");
        playUrl.setAccessible(true);
        playUrl.set(live, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("liveDetail", live);
        ActivityController<LiveDetailActivity> controller = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        ListView chat = controller.get().findViewById(R.id.lvChat);
        // The row count once the client has logged in is the baseline, whatever history has loaded
        // by then.
        TestSupport.waitFor(() -> EMClient.getInstance().isLoggedInBefore() && AppConfig.FeatureFlags.enableSync);
        int rows = chat.getAdapter().getCount();

        EditText input = controller.get().findViewById(R.id.etMessage);
        input.setText("老师好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Exactly one more row, the sent message, even though no stream plays.
        TestSupport.waitFor(() -> chat.getAdapter().getCount() == rows + 1);

        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> !EMClient.getInstance().isLoggedInBefore());
    }
}
