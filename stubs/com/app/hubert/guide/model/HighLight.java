// Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry): guide pages shown over an
// activity, once per label. A view the guide leaves uncovered, with the shape of the hole.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    final View view;
    final Shape shape;
    final int round;
    final int padding;

    HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    /** the view's place relative to the given root, grown by the padding */
    public RectF rectIn(View root) {
        int[] a = new int[2];
        int[] b = new int[2];
        view.getLocationInWindow(a);
        root.getLocationInWindow(b);
        float l = a[0] - b[0] - padding;
        float t = a[1] - b[1] - padding;
        return new RectF(l, t, l + view.getWidth() + 2 * padding, t + view.getHeight() + 2 * padding);
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }
}
