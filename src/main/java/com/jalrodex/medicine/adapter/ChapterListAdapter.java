/*
 * Binds chapter sections into rows that show a one-based section number, the section name and a
 * lock or play icon chosen from the pay type. Tapping a locked row only shows a toast. Tapping any
 * other row is passed to the inherited item click listener with the tag "item".
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChapterHolder;
import com.jalrodex.medicine.model.ChapterModel;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.ToastUtil;

public class ChapterListAdapter extends BindingListAdapter<ChapterModel.ChapterSection, ChapterHolder> {
    private List<ChapterModel.ChapterSection> sections;

    public ChapterListAdapter(Context context, int layoutResId, List<ChapterModel.ChapterSection> items) {
        super(context, layoutResId, items);
        this.sections = items;
    }

    @Override
    protected void bindItem(ChapterHolder binding, int itemPosition, final ChapterModel.ChapterSection chapterSection) {
        // itemPosition is zero-based, so the row at index 0 is labelled section 1.
        binding.titleText.setText("第" + (itemPosition + 1) + "节：" + chapterSection.getSectionName());
        // Only the exact string "false" counts as locked. A null or any other pay type shows the
        // play icon.
        binding.iconImage.setImageResource(TextUtils.equals("false", chapterSection.getPayType()) ? R.mipmap.icon_lock : R.mipmap.icon_play);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("false", chapterSection.getPayType())) {
                    ToastUtil.showShort("请先购买该视频");
                } else {
                    // The inherited itemClickListener is called without a null check, so it must
                    // be set before an unlocked row is tapped.
                    itemClickListener.onClick(v, itemPosition, "item");
                }
            }
        });
    }
}
