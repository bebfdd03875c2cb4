/*
 * Holds the exam code, source database, group goods code, product name and group goods type
 * alongside the inherited AgencyInfo fields. Every accessor is a direct get or set of one private
 * string, with no checks or conversion, so an unset value reads back as null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class GroupGoodsInfo extends AgencyInfo {
    private String examCode;
    private String sourceDataBase;
    private String groupGoodsCode;
    private String productName;

    public String getGroupGoodsType() {
        return groupGoodsType;
    }

    public void setGroupGoodsType(String groupGoodsType) {
        this.groupGoodsType = groupGoodsType;
    }

    /**
     * Backing field for getGroupGoodsType and setGroupGoodsType above.
     */
    private String groupGoodsType;
    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getSourceDataBase() {
        return sourceDataBase;
    }

    public void setSourceDataBase(String sourceDataBase) {
        this.sourceDataBase = sourceDataBase;
    }

    public String getGroupGoodsCode() {
        return groupGoodsCode;
    }

    public void setGroupGoodsCode(String groupGoodsCode) {
        this.groupGoodsCode = groupGoodsCode;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }




}
