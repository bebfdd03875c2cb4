/*
 * Binds the products inside one order. It shows cover and name, and hides the divider when the
 * layout position is the last index of orderProducts. "LIVE" products show a time range, and all
 * others show their intro.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.OrderProductBinding;
import com.jalrodex.medicine.model.OrderItem;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.tools.commontools.CommUtil;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;

/**
 * 全部->列表->适配器
 */

public class TabOrderAllChildAdapter extends CommnBindRecycleAdapter<OrderItem.OrderProduct, OrderProductBinding> {

  /**
   * Same list given to the base adapter, kept to find the last position for hiding the divider.
   */
  private List<OrderItem.OrderProduct> orderProducts;

  public TabOrderAllChildAdapter(Context context, int layoutId, List<OrderItem.OrderProduct> datas) {
    super(context, layoutId, datas);
    this.orderProducts = datas;
  }

  @Override
  protected void bindData(OrderProductBinding holder, CommnBindRecycleAdapter.ItemViewHolder vHolder, OrderItem.OrderProduct product, int position) {
    //封面
    GlideUtils.loadImage(context, product.getMediaUrl(), holder.coverImage, R.drawable.comm_full_dcdcdc_bg, new GlideRoundTransform(context));
    //名称
    holder.nameText.setText(product.getProductName());
    //最后一项隐藏分割线
    if (vHolder.getLayoutPosition() == orderProducts.size() - 1){
      holder.divider.setVisibility(View.GONE);
    }
    // Live products use the same time format as the recorded-course list: "M.dd HH:mm-HH:mm", with
    // a leading month zero dropped. The text is empty when either time is missing or no longer
    // than 18 characters.
    if (TextUtils.equals("LIVE",product.getOrderType())) {//直播显示时间，其他显示描述
        String beginTime = product.getStartTime();
        String endTime = product.getEndTime();
        String applyTime = "";
        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
          if (beginTime.length()>18&&endTime.length()>18){
            applyTime = beginTime.substring(5, beginTime.length() - 3).replace("-", ".");
            if (applyTime.startsWith("0")){
              applyTime = applyTime.substring(1, applyTime.length());
            }
            applyTime+="-";
            applyTime+= endTime.substring(11, endTime.length() - 3);
          }
        }
          holder.descText.setText(applyTime);
      }else {
        // The intro is passed through CommUtil.takeOut before display.
        holder.descText.setText(CommUtil.takeOut(product.getIntroduce()));
      }

  }
}
