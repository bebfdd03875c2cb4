/*
 * Holds one payment call: the order number and fee, pay type, user, order type and a numeric
 * sureOrderType. Plain getters and setters keep every value as given.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the payment data or the payment status of an order.
 */
public class PayRequest extends AgencyInfo {
    private String orderNo;
    /**
     * The fee is a String, not a number, so no rounding or parsing happens here; "12.50" is stored
     * and returned as exactly those characters.
     */
    private String orderFee;
    private String payType;
    private String userId;
    private String orderType;
    /**
     * sureOrderType is an int beside the String orderType. The two are independent, and an unset
     * sureOrderType reads 0.
     */
    private int sureOrderType;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getSureOrderType() {
        return sureOrderType;
    }

    public void setSureOrderType(int sureOrderType) {
        this.sureOrderType = sureOrderType;
    }
}
