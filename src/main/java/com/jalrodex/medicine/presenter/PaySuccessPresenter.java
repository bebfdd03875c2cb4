/*
 * Fills the payment-success screen from fields the caller sets before calling setView. It then
 * switches between a delivery layout and a course layout according to sureOrderType. Of the two
 * click handlers, one restarts the main tab screen as a new task and the other opens the course
 * list.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.PaySuccessBinding;
import com.jalrodex.medicine.view.activity.MainActivityTab;
import com.jalrodex.medicine.view.activity.MyCourseActivity;

import library.base.BaseViewModel;
import library.tools.commontools.NumberFormatUtil;

// 支付成功
public class PaySuccessPresenter extends BaseViewModel<PaySuccessBinding> {
    public String orderNo;
    public int payType;
    public String orderFee;
    public String realAddress;
    public String realName;
    public String realPhone;
    public int sureOrderType;

    public void setView() {
        setBaseTilte(R.string.paySuccess_title);
        // Index 5 is the first character of 个人中心, so the underline covers "个人中心—我的课程" and leaves
        // "课程已加入" plain.
        SpannableString spannableString = new SpannableString("课程已加入个人中心—我的课程");
        spannableString.setSpan(new UnderlineSpan(), 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        bind.tvOrderNo.setText("订单编号:  " + orderNo);
        bind.tvPayType.setText("支付方式:  " + getPayType(payType));
        bind.tvPhone.setText("联系方式:  " + realPhone);
        // Replaces orderFee with its value divided by 100, so "1990" becomes 19.9 before
        // formatting; setView must therefore run only once per fee. A null or non-numeric fee
        // makes parseFloat throw.
        orderFee = NumberFormatUtil.twoDecimal(Float.parseFloat(orderFee) / 100);
        bind.tvOrderFee.setText("订单金额:  " + orderFee);
        bind.tvAddress.setText(realAddress);


        // Type 1 shows the phone, the address and the plain success text; any other value shows
        // the underlined course text instead.
        if (1 == sureOrderType) {
            bind.tvPhone.setVisibility(View.VISIBLE);
            bind.layoutAddress.setVisibility(View.VISIBLE);
            bind.tvPayTip.setText(R.string.paysuccess);
            bind.layoutCourse.setVisibility(View.GONE);
            bind.layoutDelivery.setVisibility(View.VISIBLE);
        } else {
            bind.tvPayTip.setText(spannableString);
            bind.layoutCourse.setVisibility(View.VISIBLE);
            bind.layoutDelivery.setVisibility(View.GONE);
        }

    }

    public void pay(View view) {
        updataView.navigateToNewTask(new Intent(mContext, MainActivityTab.class), true);
    }

    public void look(View view) {
        updataView.navigateTo(new Intent(mContext, MyCourseActivity.class), true);
    }

    /**
     * Unknown codes, including 0, fall back to 微信, the same label as code 1.
     */
    public String getPayType(int type) {
        String payType = "微信";
        switch (type) {
            case 1:
                payType = "微信";
                break;
            case 2:
                payType = "支付宝";
                break;
            case 3:
                payType = "会员余额";
                break;
        }
        return payType;
    }
}
