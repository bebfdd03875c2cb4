/*
 * Collects what an order-creation call needs: the user, the exam, the product name and codes, a
 * group type, an order name and type, and a sourceDataBase value. Only setters are declared; the
 * class offers no way in its own code to read the values back.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request that creates an order from a cart: the products (codes "a,b,"), the exam, the user and the order kind.
 */
public class GroupOrderRequest extends AgencyInfo {
    private String userId;
    private String sourceDataBase;
    private String examCode;
    private String productName;
    /**
     * Several codes travel as one joined string with a trailing comma, so for codes P1 and P2 the
     * value is "P1,P2,". Nothing here splits or checks it, and it is stored exactly as the caller
     * built it.
     */
    private String productCode;
    private String groupType;
    private String orderName;
    private String orderType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSourceDataBase(String sourceDataBase) {
        this.sourceDataBase = sourceDataBase;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
