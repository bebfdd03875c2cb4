/*
 * A centred line of text shown under the list items. setState picks its text and visibility:
 * loading and no-more keep it shown, and any other state hides it with GONE, so it takes no height
 * while it still holds its position in the list.
 */
package library.tools.viewwidget.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;

/**
 * Load-more footer of {@link XRecyclerView}: "loading" while a page loads, "no more" at the end.
 */
class LoadingMoreFooter extends LinearLayout {
    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private final TextView statusText;

    LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, so at density 2 this is 24 px above and below the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                statusText.setText(R.string.xr_loading);
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                statusText.setText(R.string.xr_nomore);
                setVisibility(View.VISIBLE);
                break;
            // STATE_COMPLETE and any unknown value land here; the text keeps whatever it last
            // showed, hidden.
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    CharSequence getText() {
        return statusText.getText();
    }
}
