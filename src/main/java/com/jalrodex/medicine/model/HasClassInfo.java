/*
 * Eight text fields describe one bought course and are read through getters only, with no setters,
 * so the values arrive only by deserialization or reflection. Since the class is Serializable and
 * has only String fields, Java serialization writes every field along with the object.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * A course the user has bought.
 */
public class HasClassInfo implements Serializable {
    private String productCode;
    private String productName;
    private String productExam;
    private String sourceDataBase;
    private String orderNumber;
    private String teacher;
    private String introduce;
    private String mediaUrl;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductExam() {
        return productExam;
    }

    public String getSourceDataBase() {
        return sourceDataBase;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
