package library.tools.viewwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a background ring, an arc for currentCount / maxCount, and a filled centre.
 */
public class MyProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int ringColor = 0xFFD8D8D8;
    private int progressColor = 0xFFFE48A6;
    private int centreColor = 0x00000000;
    private int maxCount = 100;
    private int currentCount = 0;

    public MyProgressView(Context context) {
        super(context);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ringColor     colour of the empty ring
     * @param progressColor colour of the done part
     * @param centreColor   colour inside the ring
     */
    public void setColor(int ringColor, int progressColor, int centreColor) {
        this.ringColor = ringColor;
        this.progressColor = progressColor;
        this.centreColor = centreColor;
        invalidate();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    /**
     * The current count as text, for the label beside the ring.
     */
    public String getCurrentCount() {
        return String.valueOf(currentCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centreColor);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (maxCount > 0 && currentCount > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, -90, 360f * Math.min(currentCount, maxCount) / maxCount, false, paint);
        }
    }
}
