/*
 * Binds video chapter rows where only parents with children react to taps. A tap reports layout
 * position minus two with "+1" when hidden or "-1" when shown, and the action text is always
 * hidden.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChapterItemBinding;
import com.jalrodex.medicine.model.ChapterModel;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

/**
 * 视频
 */

public class TabVedioAdapter extends CommnBindRecycleAdapter<ChapterModel, ChapterItemBinding> {

  public TabVedioAdapter(Context context, int layoutId, List<ChapterModel> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void bindData(ChapterItemBinding holder, final CommnBindRecycleAdapter.ItemViewHolder vHolder, final ChapterModel item, int position) {

    holder.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Leaf rows ignore taps entirely.
        if (item.getChild().size() > 0)
        clickListener.onClick(v, vHolder.getLayoutPosition()-2,(item.isShow()?"-":"+")+"1");
      }
    });
    holder.actionText.setVisibility(View.GONE);
    holder.titleText.setText(item.getChaptersTitle());


    if (item.getChild().size() > 0) {
      holder.statusIcon.setImageResource(item.isShow()?R.mipmap.icon_owl:R.mipmap.icon_owl_gray);
    }else {
      holder.statusIcon.setImageResource(R.mipmap.icon_one);
    }

    holder.indicator.setVisibility(item.isShow() ? View.VISIBLE : View.INVISIBLE);
  }
}
