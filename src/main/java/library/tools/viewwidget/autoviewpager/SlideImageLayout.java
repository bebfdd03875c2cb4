/*
 * Builds a horizontal LinearLayout of ImageViews, one for each page, and colours them with new
 * oval GradientDrawables: opaque white for the selected index and half-transparent white for the
 * rest. updateCircle rebuilds the children and keeps the old selection if it still fits, while
 * selectCircle recolours every dot. The caller adds the view returned by getLayout to its own
 * hierarchy.
 */
package library.tools.viewwidget.autoviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of dots under a pager: one dot a page, the dot of the shown page highlighted.
 */
public class SlideImageLayout {
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    private final Context context;
    private final LinearLayout layout;
    private int count;
    private int selected = 0;

    public SlideImageLayout(Context context, int count) {
        this.context = context;
        this.layout = new LinearLayout(context);
        this.layout.setOrientation(LinearLayout.HORIZONTAL);
        updateCircle(count);
    }

    public View getLayout() {
        return layout;
    }

    public int getCount() {
        return count;
    }

    /**
     * Rebuilds the dots for a new page count.
     */
    public void updateCircle(int count) {
        // A negative count becomes 0, which gives no dots; selectCircle then returns at once and
        // selected keeps its old value.
        this.count = Math.max(0, count);
        layout.removeAllViews();
        // Each dot is 6 dp wide, with half that as the margin on each side, e.g. 12 px dots with 6
        // px margins at density 2.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            layout.addView(dot, lp);
        }
        selectCircle(selected < this.count ? selected : 0);
    }

    /**
     * Highlights the dot of a page (positions past the count wrap round).
     */
    public void selectCircle(int position) {
        if (count == 0) {
            return;
        }
        // Negative positions wrap as well, e.g. position -1 with 4 dots gives ((-1 % 4) + 4) % 4 =
        // 3, and position 5 gives 1.
        selected = ((position % count) + count) % count;
        for (int i = 0; i < layout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            ((ImageView) layout.getChildAt(i)).setImageDrawable(shape);
            layout.getChildAt(i).setSelected(i == selected);
        }
    }

    public int getSelected() {
        return selected;
    }
}
