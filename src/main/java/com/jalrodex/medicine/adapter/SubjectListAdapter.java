/*
 * Renders the subject list. The subject whose sequence number equals the selected one in AppConfig
 * gets blue text, a check icon and a tinted background; the others are plain on white. Row taps go
 * to the inherited listener with an empty tag. The only constructor is protected and passes null
 * context, layout and items to the base class.
 */
package com.jalrodex.medicine.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.SubjectHolder;
import com.jalrodex.medicine.model.ExamInfo;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;

public class SubjectListAdapter extends BindingListAdapter<ExamInfo, SubjectHolder> {
    @Override
    protected void bindItem(SubjectHolder binding, int itemPosition, ExamInfo examInfo) {
        // A null item leaves the recycled row exactly as it was.
        if (examInfo != null) {
            binding.nameText.setText(examInfo.getSubjectName());
            binding.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(v, itemPosition, "");
                }
            });
            // Clearing first matters because rows are recycled and the else branch sets no
            // drawable. Without it, a row that once showed the selected subject would keep the
            // check icon.
            binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // TextUtils.equals is null-safe, so two null sequence numbers also count as selected.
            if (TextUtils.equals(examInfo.getSequenceNbr(), AppConfig.SubjectInfo.subjectSequenceNbr)) {
                binding.nameText.setTextColor(Color.parseColor("#4c77ff"));
                binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_selected, 0);
                binding.itemRoot.setBackgroundColor(Color.parseColor("#ffeaea"));
            } else {
                binding.nameText.setTextColor(Color.parseColor("#343434"));
                binding.itemRoot.setBackgroundColor(Color.WHITE);
            }
        }
    }

    protected SubjectListAdapter() {
        super(null, 0, null);
    }
}
