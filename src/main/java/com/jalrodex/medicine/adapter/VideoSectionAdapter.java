/*
 * Lists a course's video sections, showing download and play state per row and handling taps to
 * download or play. Playing calls the hosting HotClassActivity, marks that row's play state as 1,
 * records playPosition and tells the listener. Downloading decrypts the media URL, saves a record
 * in the local video table, and posts an event when it finishes or fails. A receiver registered in
 * the constructor listens for "videoState" broadcasts and resyncs play states against the section
 * at playPosition. The sections field is the same list given to the base adapter, so changes made
 * here show on the next refresh.
 */
package com.jalrodex.medicine.adapter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.VideoSectionHolder;
import com.jalrodex.medicine.entity.VideoRecord;
import com.jalrodex.medicine.model.ChapterBean;
import com.jalrodex.medicine.tools.UrlCipher;
import com.jalrodex.medicine.view.activity.HotClassActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppContext;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.httpTools.DownloadManager;

import okhttp3.Request;

public class VideoSectionAdapter extends BindingListAdapter<ChapterBean.VideoSectionItem, VideoSectionHolder> {

    /**
     * Same list object passed to super, kept so play and download states can be changed in place.
     */
    private List<ChapterBean.VideoSectionItem> sections;
    /**
     * Index into sections of the section last started here or set by the caller. The receiver
     * reads it, so it must be a valid index whenever sections is not empty.
     */
    private int playPosition;
    private PlayPositionListener listener;
    /**
     * Prefix joined to every decrypted media URL; it stays empty until setBaseUrl is called.
     */
    private String baseUrl = "";
    private String playingBaseUrl;
    /**
     * Told the index of a section each time a row tap starts playback.
     */
    public interface PlayPositionListener {
        void onPositionSelected(int playPosition);
    }

    public VideoSectionAdapter(Context context, int layoutId, List<ChapterBean.VideoSectionItem> datas) {
        super(context, layoutId, datas);
        sections = datas;

        // The receiver stays registered until a "videoState" broadcast with the state "unregister"
        // arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("videoState");
        // Field initializers run after super() returns, so receiver is already set when this line
        // runs.
        context.registerReceiver(receiver.get(), intentFilter);
    }

    //正在播放的条目序号
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setPositionListener(PlayPositionListener listener) {
        this.listener = listener;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected void bindItem(final VideoSectionHolder holder, final int position, final ChapterBean.VideoSectionItem item) {
        //节名称
        holder.sectionName.setText(item.getSectionName());
        // Play state 0 means idle. Any other value, 1 for playing or 2 for paused or complete as
        // set by the receiver, uses the highlight color.
        holder.sectionName.setTextColor(item.getPlayState() == 0 ?
                Color.parseColor("#2a2a2a") : context.getResources().getColor(R.color.header_top_bg));
        // A course auth of "0" allows download and play. Any other value, including null, shows
        // the lock icon and a blank label.
        if ("0".equals(item.getCourseAuth())) {
            //下载状态
            holder.downloadText.setTextColor(
                    item.getDownState() == 2 ? Color.parseColor("#999999") : context.getResources().getColor(R.color.header_top_bg));
            // Download states are 0 for not downloaded, 1 for in progress and 2 for finished. Any
            // other value keeps whatever icon and text the views already had.
            switch (item.getDownState()) {
                case 0:
                    holder.statusIcon.setImageResource(R.mipmap.icon_downloadclass);
                    holder.downloadText.setText(R.string.toDownload);
                    break;
                case 1:
                    holder.statusIcon.setImageResource(R.mipmap.icon_downloadingclass);
                    holder.downloadText.setText(R.string.downloading);
                    break;
                case 2:
                    holder.statusIcon.setImageResource(R.mipmap.icon_downloadclass_success);
                    holder.downloadText.setText(R.string.downFinish);
                    break;
            }
        } else {
            holder.downloadText.setText(" ");
            holder.statusIcon.setImageResource(R.mipmap.icon_lock);
        }

        //分割线
        holder.divider.setVisibility(position == getCount() - 1 && getCount() - 1 >= 0 ? View.GONE : View.VISIBLE);

        // Only state 0 reacts, so taps during or after a download do nothing. This listener does
        // not check course auth itself.
        View.OnClickListener downloadListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (item.getDownState()) {
                    case 0:
                        // With no network at all only a toast is shown; with a network but no
                        // Wi-Fi, the dialog asks first.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // When JZUtils.isWifiConnected returns false, the download waits for the dialog's
                            // confirm button.
                            if (!cn.jzvd.JZUtils.isWifiConnected(context)) {
                                showNotWifiDialog(item);
                            } else {
                                postEvent("video_download");
                                downloadVideo(item);

                            }
                        } else {
                            ToastUtil.showShort(R.string.noNet);
                        }
                        break;
                }
            }
        };
        //点击下载
        holder.statusIcon.setOnClickListener(downloadListener);
        // The icon and the label share one listener, so either view starts the same download.
        holder.downloadText.setOnClickListener(downloadListener);

        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locked sections never reach the player and get the payment notice instead.
                if ("0".equals(item.getCourseAuth())) {
                    //播放视频
                    if (TextUtils.isEmpty(item.getMediaUrl())) {
                        ToastUtil.showShort("暂无视频");
                    } else {
                        // Decrypts the stored media URL with its random string and prefixes
                        // baseUrl. A downloaded section is also played from this URL; only the
                        // extra toast off Wi-Fi differs.
                        String url = baseUrl + UrlCipher.getInstance().decrypt(item.getMediaUrl(), item.getRandomStr());
                        if (item.getDownState() == 2) {
                            if (!cn.jzvd.JZUtils.isWifiConnected(context)) {
                                ToastUtil.showShort(context.getResources().getString(R.string.cached));
                            }
                        }
                        ((HotClassActivity) context).playVideo(url, item.getSectionName());
                        //修改当前播放条目
                        for (int i = 0; i < sections.size(); i++) {
                            // Only the tapped row is marked 1 and every other row is reset to 0.
                            // No refresh follows here, so the colors change on the next
                            // notifyDataSetChanged.
                            sections.get(i).setPlayState(position == i ? 1 : 0);
                        }
                        //记录播放视频序号
                        playPosition = position;
                        // playingBaseUrl is recorded together with playPosition each time playback
                        // starts here.
                        playingBaseUrl = baseUrl;
                        // The listener is optional, and without one the new position is only kept
                        // here.
                        if (listener != null) {
                            listener.onPositionSelected(playPosition);
                        }
                        postEvent("mall_movie_play");
                    }
                } else {
                    //未支付不能播放
                    item.setPlayState(0);
                    ToastUtil.showShort(R.string.unPayNotice);
                }
            }
        });
    }

    /**
     * Marks the item as downloading and refreshes at once, then saves the file under a fixed
     * folder on external storage. The file name is the media URL string as stored, before
     * decryption. A record with state 1 is saved before the request starts, and the callbacks
     * overwrite it with 0 or 2.
     */
    private void downloadVideo(final ChapterBean.VideoSectionItem item) {
        final String url = baseUrl + UrlCipher.getInstance().decrypt(item.getMediaUrl(), item.getRandomStr());
        item.setDownState(1);
        notifyDataSetChanged();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/system/data/curreSystem");
        if (!file.exists()) {
            file.mkdirs();
        }

        final String localPath = file.getAbsolutePath() + "/" + item.getMediaUrl();
        saveDownloadRecord(url, localPath, item, 1);

        // The directory and file name given here match localPath, so the saved record points at
        // the downloaded file.
        DownloadManager.downloadFile(url, file.getAbsolutePath(), item.getMediaUrl(), new DownloadManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                // A failure rewrites the record with state 0 and posts code 20007 carrying the
                // section's sequence number.
                saveDownloadRecord(url, localPath, item, 0);

                EventMessage message = new EventMessage();
                message.setCode(20007);
                message.data = item.getSequenceNbr();
                EventBus.getDefault().post(message);

                ToastUtil.showShort(R.string.downLoadError);
            }

            @Override
            public void onResponse(Object response) {
                // Success rewrites the record with state 2 and posts code 20006 with the same
                // sequence number.
                saveDownloadRecord(url, localPath, item, 2);

                EventMessage message = new EventMessage();
                message.setCode(20006);
                message.data = item.getSequenceNbr();
                EventBus.getDefault().post(message);
            }

            @Override
            public void onProgress(double total, double current) {

            }
        });
    }

    private void saveDownloadRecord(final String url, final String localPath, final ChapterBean.VideoSectionItem item,
                                    final int downState) {
        // The database write runs on the app's executor, not on the calling thread. The record id
        // joins the sequence number and the saved phone, so each user has one record per section.
        // insertOrReplace overwrites the earlier state: saving states 1 and then 2 leaves a single
        // record with state 2.
        AppContext.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VideoRecord videoModel = new VideoRecord();
                videoModel.setUrl(url);
                videoModel.setLocalPath(localPath);
                videoModel.setDownState(downState);
                //序号+手机号
                videoModel.setId(item.getSequenceNbr() + SpManager.getLString("phone"));
                videoModel.setPhone(SpManager.getLString("phone"));
                AppContext.getInstance().getDaoSession().getVedioModelDao().insertOrReplace(videoModel);
            }
        });
    }

    //接收播放器状态广播，同步各条目的播放状态
    WeakReference<BroadcastReceiver> receiver = new WeakReference<>(new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty list returns early, since there would be no section at playPosition to
            // read.
            if (sections.size() == 0) {
                return;
            }
            String state = intent.getStringExtra("videoState");
            String playUrl = intent.getStringExtra("videoUrl");
            // extra is the full URL of the section at playPosition. A state is applied to that row
            // only when the broadcast URL contains it.
            String extra = baseUrl + UrlCipher.getInstance()
                    .decrypt(sections.get(playPosition).getMediaUrl(),
                            sections.get(playPosition).getRandomStr());
            // The broadcast must carry both extras, because switching on a null String or calling
            // contains on a null playUrl throws.
            switch (state) {
                case "play":
                    // Each playback state first clears every row. Then it sets 1 for play, or 2
                    // for pause and complete, on the current row if the URLs match; otherwise
                    // every row ends up idle.
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).setPlayState(0);
                    }
                    if (playUrl.contains(extra)) sections.get(playPosition).setPlayState(1);
                    break;
                case "pause":
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).setPlayState(0);
                    }
                    if (playUrl.contains(extra)) sections.get(playPosition).setPlayState(2);
                    break;
                case "complete":
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).setPlayState(0);
                    }
                    if (playUrl.contains(extra)) sections.get(playPosition).setPlayState(2);
                    break;
                case "unregister":
                    if (receiver.get() != null)
                        VideoSectionAdapter.this.context.unregisterReceiver(receiver.get());
                    break;
                default:
                    break;
            }
            // The list refreshes after every broadcast that gets past the empty check, including
            // unknown states.
            notifyDataSetChanged();
        }
    });


    /**
     * The positive button starts the same event-and-download path as a tap on Wi-Fi. The negative
     * button and back only dismiss the dialog, so nothing is downloaded.
     */
    public void showNotWifiDialog(final ChapterBean.VideoSectionItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.not_wifi));
        builder.setPositiveButton(context.getString(R.string.not_wifi_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                postEvent("video_download");
                downloadVideo(item);

            }
        });
        builder.setNegativeButton(context.getString(R.string.not_wifi_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
