/*
 * Exposes a teaching-aid detail through getters only, with no setters or logic. originalPrice is
 * an integer amount, so showing it needs a division. For example 1990 / 100 in int arithmetic
 * gives 19 and drops the 90, while 1990 / 100.0 gives 19.9.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a teaching aid: stock, pictures, price in cents.
 */
public class ProductDetailModel implements Serializable {
    private String suppName;
    private String introduce;
    private String teacher;
    private String shortCall;
    /**
     * An unset count reads 0, the same as a real stock of zero.
     */
    private int suppCount;
    private int originalPrice;
    /**
     * The list is returned by reference as stored, and is null if never filled.
     */
    private List<String> explainUrl;
    private String infomation;

    public String getSuppName() {
        return suppName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getShortCall() {
        return shortCall;
    }

    public int getSuppCount() {
        return suppCount;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public List<String> getExplainUrl() {
        return explainUrl;
    }

    public String getInfomation() {
        return infomation;
    }
}
