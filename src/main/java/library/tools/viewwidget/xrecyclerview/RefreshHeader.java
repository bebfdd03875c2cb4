/*
 * A header whose height is driven by its own layout params, while a state field picks the text it
 * shows. onMove follows the finger and switches between normal and release-to-refresh around the
 * full height. releaseAction then either settles it at full height in the refreshing state or
 * collapses it to zero. refreshComplete collapses it and returns it to normal, and its starting
 * height of zero keeps it unseen until pulled.
 */
package library.tools.viewwidget.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;

/**
 * Refresh header of {@link XRecyclerView}: its visible height follows the pull; past its full
 * height a release starts the refresh.
 */
class RefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final TextView statusText;
    private final int fullHeight;
    private int state = STATE_NORMAL;

    RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 60 dp in pixels, 120 px at density 2; a pull must pass this before a release starts a
        // refresh.
        fullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        statusText.setText(R.string.xr_refresh_pull);
        addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    int getFullHeight() {
        return fullHeight;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText(R.string.xr_refresh_release);
                break;
            case STATE_REFRESHING:
                statusText.setText(R.string.xr_refreshing);
                break;
            case STATE_DONE:
                statusText.setText(R.string.xr_refresh_done);
                break;
            default:
                statusText.setText(R.string.xr_refresh_pull);
                break;
        }
    }

    int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new android.support.v7.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Negative heights are clamped to zero, so pushing up past the collapsed state leaves the
        // header at zero.
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    void onMove(float delta) {
        // With the header collapsed only a downward move (positive delta) opens it, so an upward
        // scroll at rest does nothing. At density 2, deltas of 70 then 60 give 130 > 120 and the
        // text turns to release; a further -20 gives 110 and it turns back to normal. While
        // refreshing or done, only the height follows the pull.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * @return true when the release starts a refresh
     */
    boolean releaseAction() {
        boolean start = false;
        if (getVisibleHeight() > fullHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            start = true;
        }
        // An ongoing refresh settles back to full height, so pulling further during a refresh
        // snaps back on release.
        setVisibleHeight(state == STATE_REFRESHING ? fullHeight : 0);
        return start;
    }

    void refreshComplete() {
        // DONE is replaced by NORMAL at once, so its text does not stay on screen.
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
