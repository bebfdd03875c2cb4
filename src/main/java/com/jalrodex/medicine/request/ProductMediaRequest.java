/*
 * Names a product by productCode and sourceDataBase, along with the user and an order number, for
 * a video-section query. Only setters are declared, and unset fields stay null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the video sections of a product.
 */
public class ProductMediaRequest extends AgencyInfo {
    private String productCode;
    private String sourceDataBase;
    private String userId;
    private String orderNumber;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSourceDataBase(String sourceDataBase) {
        this.sourceDataBase = sourceDataBase;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
