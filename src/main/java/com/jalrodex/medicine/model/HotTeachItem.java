/*
 * Read-only shop entry for one teaching aid: six text fields and two int counts, exposed through
 * getters only.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * A teaching aid of the shop list (price in cents).
 */
public class HotTeachItem implements Serializable {
    private String suppCode;
    private String suppName;
    private String teacher;
    private String sourceDataBase;
    private String coverUrl;
    private String introduce;
    /**
     * originalPrice is whole cents, so 2500 displays as 25.00. Divide as a double or a decimal,
     * since int division turns 2550 into 25 and drops the 50 cents.
     */
    private int originalPrice;
    private int buyCount;

    public String getSuppCode() {
        return suppCode;
    }

    public String getSuppName() {
        return suppName;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getSourceDataBase() {
        return sourceDataBase;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getBuyCount() {
        return buyCount;
    }
}
