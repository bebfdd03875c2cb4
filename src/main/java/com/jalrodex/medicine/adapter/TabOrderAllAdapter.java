/*
 * Binds one order row. It fills a nested list of the order's products, a status label, a
 * payment-method label, the total in yuan, the order number and the creation time.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.OrderItemBinding;
import com.jalrodex.medicine.model.OrderItem;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.tools.commontools.NumberFormatUtil;

/**
 * 全部
 */

public class TabOrderAllAdapter extends CommnBindRecycleAdapter<OrderItem, OrderItemBinding> {

  public TabOrderAllAdapter(Context context, int layoutId, List<OrderItem> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void bindData(OrderItemBinding holder, CommnBindRecycleAdapter.ItemViewHolder vHolder, OrderItem item, int position) {

    // A fresh layout manager and child adapter are created on every bind, so a recycled row always
    // shows this order's products.
    holder.productList.setLayoutManager(new LinearLayoutManager(context));
    holder.productList.setAdapter(new TabOrderAllChildAdapter(context, R.layout.tab_orderall_child_item, item.getOrderList()));

    // Statuses 3 and 4 share the ended label, and any unknown status shows the same label as 1.
    switch (item.getStatus()) {
      case 1://已支付
        holder.statusText.setText("已支付");
        break;
      case 2://运送中
        holder.statusText.setText("运送中");
        break;
      case 3://订单结束
        holder.statusText.setText("订单结束");
        break;
      case 4://订单结束
        holder.statusText.setText("订单结束");
        break;
      default://已支付
        holder.statusText.setText("已支付");
    }

    // A null or non-numeric pay type falls back to 2, and unknown numbers fall into the default
    // branch with the same label as 2.
    int payType = 2;
    try {
      payType = Integer.parseInt(item.getPayType());
    } catch (Exception e) {
      payType = 2;
    }
    switch (payType) {//支付方式 1：微信支付 2：支付宝支付 3:会员余额支付  4：苹果支付 5：金币支付
      case 1:
        holder.payTypeText.setText("微信支付");
        break;
      case 2:
        holder.payTypeText.setText("支付宝支付");
        break;
      case 3:
        holder.payTypeText.setText("会员余额支付");
        break;
      case 4:
        holder.payTypeText.setText("苹果支付");
        break;
      case 5:
        holder.payTypeText.setText("金币支付");
        break;
      default:
        holder.payTypeText.setText("支付宝支付");
    }

    // An empty fee shows "0" with no decimals. Otherwise it must be an integer string in cents;
    // for example, "12345" becomes "123.45".
    String orderFee = TextUtils.isEmpty(item.getOrderFee()) ? "0" : NumberFormatUtil.twoDecimal(Integer.valueOf(item.getOrderFee()) * 0.01);

    holder.orderNumberText.setText("订单号：" + item.getOrderNumber());
    holder.priceText.setText("¥" + orderFee);
    // Creation time must be at least 19 characters; the first 19 cover "yyyy-MM-dd HH:mm:ss".
    String time = item.getCreateTime().substring(0, 19);
    holder.timeText.setText(time);

  }
}
