package library.tools.commontools;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * Font zoom of a screen: remember each text view's size once, then set all of them to a factor
 * of it (AppConfig.ZoomScales).
 */
public class TypefaceUtil {

    /**
     * Records the text size (px) of every TextView under view that is not recorded yet.
     */
    public static void getFontSize(View view, Map<TextView, Float> textSizes) {
        if (view instanceof TextView) {
            if (!textSizes.containsKey(view)) {
                textSizes.put((TextView) view, ((TextView) view).getTextSize());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                getFontSize(group.getChildAt(i), textSizes);
            }
        }
    }

    public static void setFontSize(Map<TextView, Float> textSizes, float zoom) {
        for (Map.Entry<TextView, Float> e : textSizes.entrySet()) {
            e.getKey().setTextSize(TypedValue.COMPLEX_UNIT_PX, e.getValue() * zoom);
        }
    }
}
