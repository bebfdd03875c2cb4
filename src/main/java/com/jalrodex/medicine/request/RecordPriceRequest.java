/*
 * Carries the exam, the groupType and a joined product-code string for a price query. Only setters
 * exist, and productCode is stored exactly as passed, trailing comma included.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the combined price of several products (codes "a,b,").
 */
public class RecordPriceRequest extends AgencyInfo {
    private String examCode;
    private String groupType;
    private String productCode;

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
