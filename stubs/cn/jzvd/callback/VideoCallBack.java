// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// What the player tells the app: an error, completion, a seek, preparing a new start, playing, paused.
package cn.jzvd.callback;

public interface VideoCallBack {
    void onError(int what);

    void onComplete();

    void onSeek();

    void onPrepared();

    void onPlaying();

    void onPaused();
}
