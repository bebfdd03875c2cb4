// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// Told when the player enters and leaves full screen.
package cn.jzvd.callback;

public interface IfullScreenCallBack {
    void onEnterFullscreen();

    void onQuitFullscreen();
}
