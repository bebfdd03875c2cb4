// Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): guide pages shown over an
// activity, once per label. show() puts the pages one after the other over the activity's content; a label
// already shown (kept in the SharedPreferences file "NewbieGuide") is not shown again unless alwaysShow.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * show() marks the label as shown before any page appears, then chains the pages: each page's
 * cover is added to the content view, and its click handler removes it and adds the next page. The
 * cover paints the whole view with an even-odd path, so the highlight shapes are left as holes in
 * the dimming.
 */
public class Builder {
    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if ((!alwaysShow && sp.getBoolean(label, false)) || pages.isEmpty()) {
            return;
        }
        sp.edit().putBoolean(label, true).apply();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        showPage(root, 0);
    }

    private void showPage(final ViewGroup root, final int index) {
        if (index >= pages.size()) {
            return;
        }
        final GuidePage page = pages.get(index);
        final GuideLayout layout = new GuideLayout(activity, page, root);
        final View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(layout);
                showPage(root, index + 1);
            }
        };
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(activity).inflate(page.getLayoutRes(), layout, false);
            layout.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View v = content.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(next);
                }
            }
        }
        if (page.isEverywhereCancelable()) {
            layout.setOnClickListener(next);
        } else {
            layout.setClickable(true); // the screen under the guide takes no touches
        }
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The dimmed cover with holes at the highlighted views. */
    static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final View root;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page, View root) {
            super(context);
            this.page = page;
            this.root = root;
            setWillNotDraw(false);
            paint.setColor(Color.parseColor("#b2000000"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (HighLight h : page.getHighLights()) {
                RectF r = h.rectIn(root);
                switch (h.getShape()) {
                    case CIRCLE:
                        path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                        break;
                    case OVAL:
                        path.addOval(r, Path.Direction.CW);
                        break;
                    case ROUND_RECTANGLE:
                        path.addRoundRect(r, h.getRound(), h.getRound(), Path.Direction.CW);
                        break;
                    default:
                        path.addRect(r, Path.Direction.CW);
                        break;
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
