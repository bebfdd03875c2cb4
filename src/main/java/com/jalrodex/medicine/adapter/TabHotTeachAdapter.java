/*
 * Binds best-selling teaching-material rows: cover, name, an intro passed through
 * CommUtil.takeOut, price and total sales, with a row tap reported as "detail".
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.GroupClassItemBinding;
import com.jalrodex.medicine.model.HotTeachItem;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.tools.commontools.CommUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;

/**
 * 热销教材列表适配器
 */

public class TabHotTeachAdapter extends CommnBindRecycleAdapter<HotTeachItem, GroupClassItemBinding> {

  public TabHotTeachAdapter(Context context, int layoutId, List<HotTeachItem> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void bindData(GroupClassItemBinding holder, final CommnBindRecycleAdapter.ItemViewHolder vHolder, HotTeachItem item, int position) {

    //封面
    GlideUtils.loadImage(context, item.getCoverUrl(), holder.coverImage, R.mipmap.head_img_defult, new GlideRoundTransform(context));
    //名称
    holder.nameText.setText(item.getSuppName());
    //描述
    holder.introText.setText(CommUtil.takeOut(item.getIntroduce()));
    //价格
    holder.priceText.setText("¥" + NumberFormatUtil.twoDecimal(item.getOriginalPrice() * 0.01));
    //销售量
    holder.countText.setText("总销量 " + item.getBuyCount());

    holder.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the chapter and recorded-course adapters, the raw layout position is reported
        // with no header offset.
        clickListener.onClick(v, vHolder.getLayoutPosition(), "detail");
      }
    });
  }
}
