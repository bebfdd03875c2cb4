package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.jalrodex.medicine.R;

/**
 * Settings of the answering page under the title bar: font size (sizeMin/sizeMid/sizeMax) and
 * whether answers and analyses show (answerSwitch).
 */
public class ProblemSettingsPopup extends PopupWindow {
    private final View rootView;
    private final RadioGroup sizeGroup;
    private final CompoundButton answerSwitch;

    public ProblemSettingsPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_problem_settings, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rootView = getContentView();
        sizeGroup = (RadioGroup) rootView.findViewById(R.id.sizeGroup);
        answerSwitch = (CompoundButton) rootView.findViewById(R.id.answerSwitch);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setOncheckedChange(RadioGroup.OnCheckedChangeListener listener) {
        sizeGroup.setOnCheckedChangeListener(listener);
    }

    public void setOnSwitch(CompoundButton.OnCheckedChangeListener listener) {
        answerSwitch.setOnCheckedChangeListener(listener);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Shows the settings under the anchor; the question (code, source, type, material) is the one
     * on screen, which the settings apply to.
     */
    public void show(View anchor, String questionCode, String sourceDatabase, String typeCode, String bigTitle) {
        showAsDropDown(anchor);
    }
}
