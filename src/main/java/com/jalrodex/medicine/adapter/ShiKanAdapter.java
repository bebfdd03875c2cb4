/*
 * Binds chapter rows that expand or collapse according to the chapter's isShow flag. The content
 * area, the expanded view and the icon all follow that flag. A tap hands the row index and the
 * toggle direction to the base class click listener, which decides what changes.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ChapterBean;
import com.jalrodex.medicine.binding.ShiKanItemBinding;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class ShiKanAdapter extends CommnBindRecycleAdapter<ChapterBean, ShiKanItemBinding> {


    public ShiKanAdapter(Context context, int layoutId, List<ChapterBean> beans) {
        super(context, layoutId, beans);
    }

    @Override
    protected void bindData(ShiKanItemBinding binding,final ItemViewHolder holder,final ChapterBean chapter,int position) {
        binding.chapterName.setText(chapter.getChapterName());
        chapter.getChapterlist();
        binding.contentLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // contentLayout and expandedView are both visible exactly when isShow is true.
        binding.contentLayout.setVisibility(chapter.isShow()? View.VISIBLE:View.GONE);
        binding.expandedView.setVisibility(!chapter.isShow()? View.GONE:View.VISIBLE);
        binding.owlIcon.setImageResource(chapter.isShow()? R.mipmap.icon_owl:R.mipmap.icon_owl_gray);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the layout position minus one, with "-1" when the chapter is shown and
                // "+1" when it is hidden.
                clickListener.onClick(v,holder.getLayoutPosition()-1,chapter.isShow()? "-1":"+1");
            }
        });
    }

}
