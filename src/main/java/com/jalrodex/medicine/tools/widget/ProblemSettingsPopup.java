package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.jalrodex.medicine.R;

/**
 * Settings of the answering page, shown under the title bar: the font size (three radio buttons)
 * and a switch that shows or hides the answers and analyses.
 */
public class ProblemSettingsPopup extends PopupWindow {
    private final View rootView;

    public ProblemSettingsPopup(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.problem_settings_popup, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOncheckedChange(RadioGroup.OnCheckedChangeListener listener) {
        ((RadioGroup) rootView.findViewById(R.id.sizeGroup)).setOnCheckedChangeListener(listener);
    }

    public void setOnSwitch(CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) rootView.findViewById(R.id.answerSwitch)).setOnCheckedChangeListener(listener);
    }

    /**
     * Shows the popup under {@code anchor} for the current question.
     */
    public void show(View anchor, String questionCode, String sourceDatabase, String typeCode, String bigTitle) {
        showAsDropDown(anchor);
    }

    public View getRootView() {
        return rootView;
    }
}
