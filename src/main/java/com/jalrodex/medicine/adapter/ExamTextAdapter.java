/*
 * Binds exam names for a selection list and sends taps on the name to the item click listener with
 * the row position. It tints the row whose exam code matches the saved exam id.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ExamHomeSelectItemBinding;
import com.jalrodex.medicine.model.ExamItem;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;

public class ExamTextAdapter extends BindingListAdapter<ExamItem, ExamHomeSelectItemBinding> {
    public ExamTextAdapter(Context context, int layoutId, List<ExamItem> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(ExamHomeSelectItemBinding binding, final int position, ExamItem item) {
        // A null item returns before anything is set, so the recycled row keeps whatever it showed
        // last.
        if (item == null)
            return;
        binding.examName.setText(item.getExamName());
        binding.examName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(v,position,"");
            }
        });
        // Items whose sequence number is "-999" get the icon_open drawable on the right and grey
        // text; other items get no drawable and black text. Both are set on every bind, so
        // recycled rows are reset.
        binding.examName.setCompoundDrawablesWithIntrinsicBounds(0,0,TextUtils.equals(item.getSequenceNbr(),"-999") ?
                R.mipmap.icon_open : 0,0);
        binding.examName.setTextColor(TextUtils.equals(item.getSequenceNbr(),"-999") ?
                Color.parseColor("#7c7c7c") : Color.BLACK);
        if (TextUtils.equals(item.getExamCode(), AppConfig.FindExamInfo.findExamId)) {
            binding.rootLayout.setBackgroundColor(Color.parseColor("#FFEFEF"));
        } else {
            binding.rootLayout.setBackgroundColor(Color.WHITE);
        }
    }
}
