// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): a small working
// tab strip bound to a ViewPager. A line under the selected title, following the swipe.
// Modes: MODE_MATCH_EDGE the title's full width, MODE_WRAP_CONTENT the text's width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float xOffset;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private int position;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only MODE_MATCH_EDGE and MODE_WRAP_CONTENT are accepted here, so MODE_EXACTLY throws.
     * MagicIndicator supports MODE_EXACTLY, using a line width set by the app.
     */
    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    private float left(PositionData p) {
        if (mode == MODE_WRAP_CONTENT) {
            return p.contentLeft + xOffset;
        }
        return p.left + xOffset;
    }

    private float right(PositionData p) {
        if (mode == MODE_WRAP_CONTENT) {
            return p.contentRight - xOffset;
        }
        return p.right - xOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty() || position < 0 || position >= positions.size()) {
            return;
        }
        PositionData cur = positions.get(position);
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        rect.left = left(cur) + (left(next) - left(cur)) * offset;
        rect.right = right(cur) + (right(next) - right(cur)) * offset;
        rect.bottom = getHeight();
        rect.top = getHeight() - lineHeight;
        if (!colors.isEmpty()) {
            int c1 = colors.get(position % colors.size());
            int c2 = colors.get(Math.min(position + 1, positions.size() - 1) % colors.size());
            paint.setColor((Integer) evaluator.evaluate(offset, c1, c2));
        }
        canvas.drawRect(rect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }
}
