// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// Holds the one media engine of the process.
package cn.jzvd;

public class JZMediaManager {
    private static final JZMediaManager instance = new JZMediaManager();
    public JZMediaInterface jzMediaInterface = new JZMediaSystem();

    public static JZMediaManager instance() {
        return instance;
    }

    /** Pauses what plays; the player on screen shows paused and tells its callback. */
    public void pause() {
        JzVideoPlayer p = JzVideoPlayer.current;
        if (p != null && p.currentState == JzVideoPlayer.CURRENT_STATE_PLAYING) {
            p.onPauseByManager();
        } else {
            jzMediaInterface.pause();
        }
    }

    public static boolean isPlaying() {
        return instance.jzMediaInterface.isPlaying();
    }
}
