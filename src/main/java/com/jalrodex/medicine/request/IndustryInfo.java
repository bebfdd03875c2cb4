/*
 * Extends AgencyInfo with one industryCode string, which its setter stores and its getter returns
 * unchanged.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class IndustryInfo extends AgencyInfo {
    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    private String industryCode;
}
