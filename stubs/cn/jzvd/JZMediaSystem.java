// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// The default engine, used until the app sets its own.
package cn.jzvd;

public class JZMediaSystem extends JZMediaInterface {
}
