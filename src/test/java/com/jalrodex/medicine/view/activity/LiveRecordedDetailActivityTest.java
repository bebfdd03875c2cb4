/*
 * Opens the recorded-lesson screen by sequence number, pay status and fee, and checks playback,
 * the chat replay and downloading. The replay is driven by seeking the player, and the chat list
 * grows or shrinks to match the play time. A finished download lands in the local record table
 * with status 2 and a file on disk, and a new screen for the same lesson shows it as done straight
 * after setup. A charged lesson with pay status 1 hides the download button, while pay status 0
 * for that lesson replays its chat.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChatMessageHolder;
import com.jalrodex.medicine.entity.VideoRecord;

import java.util.List;

import cn.jzvd.JzVideoPlayer;
import library.app.AppContext;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/** Recorded lesson: it plays, the chat replay follows the play time, a download is kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordedDetailActivityTest {

    /**
     * Lesson R4001 with fee 0, which is the free lesson.
     */
    private static ActivityController<LiveRecordedDetailActivity> open() {
        return open("R4001", 0);
    }

    /**
     * Pay status is always 1 here; only the sequence number and the fee vary.
     */
    private static ActivityController<LiveRecordedDetailActivity> open(String sequenceNbr, int recordFee) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRecordedDetailActivity.class)
                .putExtra("sequenceNBR", sequenceNbr).putExtra("payStatus", 1).putExtra("recordFee", recordFee);
        return Robolectric.buildActivity(LiveRecordedDetailActivity.class, intent).setup();
    }

    private static String text(LiveRecordedDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playsReplaysTheChatByPlayTimeAndKeepsTheDownload() {
        TestSupport.backend();
        SpManager.setLString("userId", "u-rec");
        SpManager.setLString("phone", "13800000008");
        ActivityController<LiveRecordedDetailActivity> controller = open();
        LiveRecordedDetailActivity activity = controller.get();
        JzVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        TestSupport.waitFor(() -> player.url != null);
        assertEquals(TestSupport.backend().baseUrl() + "media/r4001.mp4", player.url);
        assertEquals("肾脏病回放", text(activity, R.id.recordName));
        // A fee of 0 makes the price label show the free text.
        assertEquals(activity.getString(R.string.freePay), text(activity, R.id.priceText));

        // the replay shows the batches up to the play time: 5 s a batch, so 16 s shows three
        ListView chat = activity.findViewById(R.id.lvChat);
        player.startVideo();
        TestSupport.waitFor(() -> {
            player.seekTo(16000); // the chat history may still be loading: seek again until it shows
            // At 16 s, 16 / 5 rounds down to three batches, which together with the welcome row
            // make five rows. Row 4 is the last message of the third batch.
            return chat.getAdapter().getCount() == 5;
        });
        assertEquals("小王：这个考点常考吗", DataBindingUtil.<ChatMessageHolder>getBinding(chat.getAdapter().getView(4, null, chat)).contentView.getText().toString());
        player.seekTo(1000);
        // At 1 s, 1 / 5 rounds down to zero batches, so only the welcome row stays. Seeking back
        // therefore rebuilds the list for the new time instead of appending to it.
        TestSupport.waitFor(() -> chat.getAdapter().getCount() == 1);

        // download (not on Wi-Fi: confirm first)
        activity.findViewById(R.id.downLoad).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The database row is waited on separately, because the label alone does not prove the row
        // has reached status 2.
        TestSupport.waitFor(() -> activity.getString(R.string.downFinish).equals(text(activity, R.id.downloadText)));
        TestSupport.waitFor(() -> {
            List<VideoRecord> rows = AppContext.getInstance().getDaoSession().getVedioModelDao().loadAll();
            return rows.size() == 1 && rows.get(0).getStatus() == 2;
        });
        VideoRecord row = AppContext.getInstance().getDaoSession().getVedioModelDao().loadAll().get(0);
        // The record id is the sequence number R4001 followed directly by the phone stored at the
        // start of the test.
        assertEquals("R400113800000008", row.getIdNbr());
        assertTrue(new java.io.File(row.getFilePath()).exists());
        // The first screen is torn down before a second one opens the same lesson. That screen is
        // read with no wait, so the done state must already be there after setup.
        controller.pause().stop().destroy();

        LiveRecordedDetailActivity again = open().get();
        assertEquals(again.getString(R.string.downFinish), text(again, R.id.downloadText));

        // a charged lesson not bought shows the lock and no download row
        assertFalse(open("R4002", 990).get().findViewById(R.id.downLoad).isShown());
    }

    @Test
    public void aBoughtLessonReplaysTheChatOfItsSingleBatch() {
        TestSupport.backend();
        SpManager.setLString("userId", "u-rec");
        SpManager.setLString("phone", "13800000008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRecordedDetailActivity.class)
                .putExtra("sequenceNBR", "R4002").putExtra("payStatus", 0).putExtra("recordFee", 990);
        LiveRecordedDetailActivity activity = Robolectric.buildActivity(LiveRecordedDetailActivity.class, intent).setup().get();
        JzVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        TestSupport.waitFor(() -> player.url != null);

        // the server sends its one record as one batch: the welcome message and that record show
        ListView chat = activity.findViewById(R.id.lvChat);
        player.startVideo();
        TestSupport.waitFor(() -> {
            // Seeking to 16 s would cover three batches, but this lesson has only one. That gives
            // two rows: the welcome row and its single record.
            player.seekTo(16000);
            return chat.getAdapter().getCount() == 2;
        });
        assertEquals("小张：开始了吗", DataBindingUtil.<ChatMessageHolder>getBinding(chat.getAdapter().getView(1, null, chat)).contentView.getText().toString());
    }
}
