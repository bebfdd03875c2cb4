// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// The engine for streams that the live and recorded screens install.
package cn.jzvd.liveplayer;

import cn.jzvd.JZMediaInterface;

public class JZMediaLive extends JZMediaInterface {
}
