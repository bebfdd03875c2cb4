/*
 * Carries a mobile number, a credit manage code, a credit user id and a look time, in addition to
 * what AgencyInfo holds. Each getter returns exactly what its setter stored, or null if it was
 * never set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class CreditManageInfo extends AgencyInfo {
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    public String getCreditManageCode() {
        return creditManageCode;
    }

    public void setCreditManageCode(String creditManageCode) {
        this.creditManageCode = creditManageCode;
    }

    public String getCreditUserId() {
        return creditUserId;
    }

    public void setCreditUserId(String creditUserId) {
        this.creditUserId = creditUserId;
    }

    private String creditManageCode;
    private String creditUserId;
    /**
     * Kept as a String, so whatever time format is set passes through untouched.
     */
    private String lookTime;

    public String getLookTime() {
        return lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }
}
