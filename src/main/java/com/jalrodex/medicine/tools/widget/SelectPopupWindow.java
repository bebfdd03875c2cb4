package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down holding a picker view (the subject choice of the question-bank tab).
 */
public class SelectPopupWindow extends PopupWindow {

    public SelectPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }
}
