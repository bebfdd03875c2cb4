package library.tools.viewwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrodex.medicine.R;

import java.lang.reflect.Method;

/**
 * Base of the choice popups shown at the bottom of a screen: full width, closes on a touch
 * outside or on its cancel button (id popCancel).
 */
abstract class BottomPopupWindow extends PopupWindow {
    protected final Context context;

    BottomPopupWindow(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View cancel = getContentView().findViewById(R.id.popCancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Wires a button to the presenter's handler method(View) of the given name, as the layout's
     * onClick binding would.
     */
    void bindHandler(int viewId, final Object presenter, String methodName) {
        final Method method;
        try {
            method = presenter.getClass().getMethod(methodName, View.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(presenter.getClass().getName() + " has no " + methodName + "(View)", e);
        }
        getContentView().findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(presenter, v);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        });
    }
}
