// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// The media engine: playing state, speed, and the position, which runs with the clock times the speed
// while playing.
package cn.jzvd;

import android.os.SystemClock;

public abstract class JZMediaInterface {
    String url;
    private boolean playing;
    private boolean live;
    private float speed = 1.0f;
    private long position;
    private long since;

    public void setLiveMode(boolean live) {
        this.live = live;
    }

    public boolean isLiveMode() {
        return live;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        since = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void prepare(String url) {
        this.url = url;
        position = 0;
        playing = false;
    }

    public void start() {
        if (!playing) {
            since = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long time) {
        position = time;
        since = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        if (!playing || live) {
            return live ? 0 : position;
        }
        return position + (long) ((SystemClock.elapsedRealtime() - since) * speed);
    }

    public void release() {
        pause();
        url = null;
        position = 0;
    }
}
