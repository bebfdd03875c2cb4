package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Difficulty of a question shown as five stars, the first {@code count} of them filled.
 */
public class StarBar extends TextView {
    private static final int STAR_COUNT = 5;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountSelected(int count) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < STAR_COUNT; i++) {
            stars.append(i < count ? '\u2605' : '\u2606');
        }
        setText(stars);
    }
}
