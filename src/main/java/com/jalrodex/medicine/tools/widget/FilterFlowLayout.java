/*
 * Measures its visible children in order, placing each on the current row and starting a new row
 * when the next child would pass the content width. onLayout repeats the same wrapping rule to
 * place the children at the spots onMeasure counted. Both methods skip GONE children. Custom
 * LayoutParams keep children on this class's own parameter type.
 */
package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, wrapping to a new row when one is full.
 */
public class FilterFlowLayout extends ViewGroup {
    /**
     * Pixel gaps between neighbours in a row and between rows, applied in both measure and layout.
     */
    private int horizontalGap = 0;
    private int verticalGap = 0;

    public FilterFlowLayout(Context context) {
        super(context);
    }

    public FilterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
        requestLayout();
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check puts a child wider than the row on a row of its own rather than
            // leaving an empty row above it. For example, with maxWidth 100, gap 10 and three
            // 40-wide children: x goes 0→50→100, and the third child needs 140 > 100, so it starts
            // row two.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + verticalGap;
                x = 0;
                rowHeight = 0;
            }
            x += w + horizontalGap;
            // x includes a trailing gap after the last child, so the gap is subtracted to get the
            // true row width; in the example above widest is 90.
            widest = Math.max(widest, x - horizontalGap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // An EXACTLY width is used as given. Otherwise the widest row plus padding is used, capped
        // by the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.min(widest + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec));
        // resolveSize lets the parent's height spec override or cap the summed row heights plus
        // padding.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // In local coordinates this is the same limit as maxWidth in onMeasure, because x starts
        // at paddingLeft here instead of 0.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This matches the wrap test in onMeasure, so rows break at the same children that
            // were counted there.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalGap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalGap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Parameters of any other type fail this check, and ViewGroup then converts them through
     * generateLayoutParams(p).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
