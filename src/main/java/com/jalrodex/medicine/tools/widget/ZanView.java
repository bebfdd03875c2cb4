package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrodex.medicine.R;

/**
 * The likes area of a live: each like floats a heart up from the bottom, which then goes away.
 */
public class ZanView extends FrameLayout {

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playZanAnim(Context context) {
        final ImageView heart = new ImageView(context);
        heart.setImageResource(R.drawable.zan_heart);
        addView(heart, new LayoutParams(48, 48, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        });
    }
}
