// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// The player with the standard controls (start button, thumbnail, loading bar; see JzVideoPlayer).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JzVideoPlayerStandard extends JzVideoPlayer {
    public JzVideoPlayerStandard(Context context) {
        super(context);
    }

    public JzVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
