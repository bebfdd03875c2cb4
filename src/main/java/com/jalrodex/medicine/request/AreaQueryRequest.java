/*
 * Extends AgencyInfo with a province, city and exam code. All three are unvalidated Strings, null
 * until set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * The find index of a region and an exam.
 */
public class AreaQueryRequest extends AgencyInfo {
    /**
     * Province and city are free text, so no check matches the city to the province.
     */
    private String province;
    private String city;
    private String examCode;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }
}
