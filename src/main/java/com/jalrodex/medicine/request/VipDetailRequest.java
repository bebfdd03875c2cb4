/*
 * Holds four string fields, each with a getter and setter, on top of what AgencyInfo carries.
 * Nothing here checks, trims or converts them, and all start as null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the papers of a VIP product.
 */
public class VipDetailRequest extends AgencyInfo {
    /**
     * Paired with groupGoodsType below; both are plain text, and no format is enforced here.
     */
    private String groupGoodsCode;
    private String groupGoodsType;
    private String examCode;
    /**
     * The same userId field appears on VipOrderRequest, filled separately on each request object.
     */
    private String userId;

    public String getGroupGoodsCode() {
        return groupGoodsCode;
    }

    public void setGroupGoodsCode(String groupGoodsCode) {
        this.groupGoodsCode = groupGoodsCode;
    }

    public String getGroupGoodsType() {
        return groupGoodsType;
    }

    public void setGroupGoodsType(String groupGoodsType) {
        this.groupGoodsType = groupGoodsType;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
