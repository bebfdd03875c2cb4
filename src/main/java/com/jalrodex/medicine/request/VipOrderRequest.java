/*
 * Holds five string fields with getters and setters on top of AgencyInfo. No value is checked or
 * converted here, so the caller must give each one in the form the receiver expects.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Places a VIP order (fee in cents, payType 1 WeChat, 2 Alipay).
 */
public class VipOrderRequest extends AgencyInfo {
    /**
     * Text, not a number: "990" stands for 9.90 in cents, and a malformed value is not rejected
     * here.
     */
    private String orderFee;
    /**
     * Also text, so only "1" and "2" carry meaning and any other string passes through unchanged.
     */
    private String payType;
    private String userId;
    private String subjectCode;
    private String orderName;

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

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }
}
