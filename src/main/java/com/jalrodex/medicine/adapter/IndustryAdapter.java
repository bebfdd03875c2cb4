/*
 * Shows industries as expandable groups. Each row has a header with icon, name and arrow, plus a
 * nested list of that industry's exams backed by ExamItemAdapter. Expansion follows the item's
 * isShow flag. A header tap only reports "+1" or "-1" to the shared click listener; this adapter
 * never changes the flag itself.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.IndustryHolder;
import com.jalrodex.medicine.model.ExamTreeResponse;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.glidetools.GlideUtils;

public class IndustryAdapter extends BindingListAdapter<ExamTreeResponse.ExamTreeNode, IndustryHolder> {
    public IndustryAdapter(Context context, int layoutId, List<ExamTreeResponse.ExamTreeNode> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(IndustryHolder holder, final int position, final ExamTreeResponse.ExamTreeNode item) {
        // A new child adapter is built on every bind. Its last argument is the item's IconN value,
        // which ExamItemAdapter stores as its industry code.
        holder.childList.setAdapter(new ExamItemAdapter(context, R.layout.item_child_industry, item.getChild(), item.getIconN()));
        int dividerHeight = (int) context.getResources().getDimension(R.dimen.dimen_0dp);
        holder.childList.setDividerHeight(dividerHeight);
        // When expanded, the row shows the child list, the red name color, the IconP image and the
        // downward arrow. When collapsed, it shows the grey color, the IconN image and the right
        // arrow.
        holder.childList.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        holder.industryName.setTextColor(item.isShow() ? context.getResources().getColor(R.color.ff3b3b) : context.getResources().getColor(R.color.c575757));
        holder.industryName.setText(item.getIndustryName());
        if (item.isShow()) {
            GlideUtils.loadImage(context, item.getIconP(), holder.icon);
        } else {
            GlideUtils.loadImage(context, item.getIconN(), holder.icon);
        }
        holder.arrow.setBackgroundResource(item.isShow() ? R.mipmap.icon_stop_bottom : R.mipmap.icon_open_right);
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Groups with no children do not report taps. getChild() must not be null here.
                if (item.getChild().size() > 0) {
                    // "-1" is reported when the group is currently open and "+1" when it is
                    // closed.
                    itemClickListener.onClick(view, position, item.isShow() ? "-1" : "+1");
                }
            }
        });

        // Position 0 gets the top background even when it is also the last row, so a one-item list
        // shows the top style.
        if (position == 0) {
            holder.header.setBackgroundResource(R.mipmap.bg_test_in_common_top);
        } else if (position == getCount() - 1) {
            holder.header.setBackgroundResource(R.mipmap.bg_test_in_common_bottom);
        } else {
            holder.header.setBackgroundResource(R.mipmap.bg_test_in_common_mid);
        }
    }
}
