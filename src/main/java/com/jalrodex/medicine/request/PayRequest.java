package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the payment data of an order (payType "1" WeChat, "2" Alipay) or for its paid state.
 */
public class PayRequest extends AgencyInfo {
    private String orderNo;
    private String orderFee;
    private String payType;
    private String userId;
    private String orderType;
    private int sureOrderType;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSureOrderType(int sureOrderType) {
        this.sureOrderType = sureOrderType;
    }
}
