package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Drop-down of the question-bank tab's subject picker (shown under the title bar).
 */
public class SelectPopupWindow extends PopupWindow {

    public SelectPopupWindow(Context context) {
        super(context);
    }
}
