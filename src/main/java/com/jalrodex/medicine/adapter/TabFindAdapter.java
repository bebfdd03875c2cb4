/*
 * Binds a feed whose item layouts come from a LayoutProvider. bindData switches on the holder's
 * layout id and casts the generic binding to the binding class for that layout. Content rows show
 * a tip, title, date, rounded cover image and read count, and report taps to the click listener.
 * Title rows get an icon chosen by their layout position, and bottom rows bind nothing.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ConsultingInfo;
import com.jalrodex.medicine.binding.ConsultingBottomBinding;
import com.jalrodex.medicine.binding.ConsultingContentBinding;
import com.jalrodex.medicine.binding.ConsultingTitleBinding;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.adapter.baseadapter.recyclerbasic.LayoutProvider;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;

public class TabFindAdapter extends CommnBindRecycleAdapter<ConsultingInfo, ViewDataBinding> {


    public TabFindAdapter(Context context, List<ConsultingInfo> beans, LayoutProvider<ConsultingInfo> provider) {
        super(context, beans, provider);
    }

    @Override
    protected void bindData(ViewDataBinding binding, final ItemViewHolder holder, final ConsultingInfo consultingInfo, int position) {
        // 按布局类型区分绑定
        switch (holder.getLayoutId()){

            case R.layout.tab_find_bottom:
                final ConsultingBottomBinding bottomBinding = (ConsultingBottomBinding) binding;
                break;
            case R.layout.tab_find_content:
                final ConsultingContentBinding contentBinding = (ConsultingContentBinding) binding;
                contentBinding.tipView.setVisibility(consultingInfo.isShowTip() ? View.VISIBLE : View.GONE);
                contentBinding.titleText.setText(consultingInfo.getInfoTitle());
                contentBinding.dateText.setText(consultingInfo.getRecDate());
                // The cover is loaded through Glide with a rounded-corner transform, with 0 passed
                // as the third argument.
                GlideUtils.loadImage(context,consultingInfo.getImgUrl(),
                        contentBinding.coverImage,0,new GlideRoundTransform(context));
                // The read count is followed by a fixed suffix text.
                contentBinding.readNumberText.setText(consultingInfo.getReadNumber() + "浏览");
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Content taps report the layout position tagged "item".
                        clickListener.onClick(v,holder.getLayoutPosition(),"item");
                    }
                });
                break;
            case R.layout.tab_find_title:
                final ConsultingTitleBinding titleBinding = (ConsultingTitleBinding) binding;
                // Title rows at layout positions 0..3 get icon_examination; rows after position 3
                // get icon_forum.
                titleBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(holder.getLayoutPosition()>3? R.mipmap.icon_forum:
                R.mipmap.icon_examination,0,0,0);
                break;
        }
    }

}
