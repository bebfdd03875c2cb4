/*
 * Multi-layout list of consulting items: a LayoutProvider picks each row's layout, and bindData
 * switches on that layout to cast the generic binding to the matching generated type. Title rows
 * only get an icon. Content rows show a title, date and cover image and pass taps on to the click
 * listener. Bottom rows get nothing bound.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ConsultingBottomBinding;
import com.jalrodex.medicine.binding.ConsultingContentBinding;
import com.jalrodex.medicine.binding.ConsultingTitleBinding;
import com.jalrodex.medicine.model.ConsultingInfo;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.adapter.baseadapter.recyclerbasic.LayoutProvider;
import library.tools.glidetools.GlideUtils;

public class MyConsultingAdapter extends CommnBindRecycleAdapter<ConsultingInfo, ViewDataBinding> {


    public MyConsultingAdapter(Context context, List<ConsultingInfo> items, LayoutProvider<ConsultingInfo> provider) {
        super(context, items, provider);
    }

    @Override
    protected void bindData(ViewDataBinding binding, final ItemViewHolder holder, ConsultingInfo item, int position) {
        // Each case compares holder.getLayoutId() with a layout id, so the cast below it matches
        // the binding generated for that layout; a layout not listed is left unbound.
        switch (holder.getLayoutId()) {
            case R.layout.tab_find_title:
                ConsultingTitleBinding titleBinding = (ConsultingTitleBinding) binding;
                // Titles past layout position 3 get the forum icon and earlier ones the
                // examination icon; position 2 shows the examination icon, position 5 the forum
                // one.
                titleBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(holder.getLayoutPosition() > 3 ? R.mipmap.icon_forum : R.mipmap.icon_examination, 0, 0, 0);
                break;
            case R.layout.tab_find_content:
                ConsultingContentBinding contentBinding = (ConsultingContentBinding) binding;
                contentBinding.titleText.setText(item.getInfoTitle());
                contentBinding.dateText.setText(item.getRecDate());
                GlideUtils.loadImage(context, item.getImgUrl(), contentBinding.coverImage, R.drawable.comm_full_dcdcdc_bg);
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, and the tag "item" identifies this
                        // kind of click to the shared listener; clickListener is not declared here
                        // and must be set before a tap.
                        clickListener.onClick(v,holder.getLayoutPosition(),"item");
                    }
                });

                break;
            case R.layout.tab_find_bottom:
                ConsultingBottomBinding bottomBinding= (ConsultingBottomBinding) binding;
                break;
        }
    }
}
