/*
 * Plain holder, alongside the inherited AgencyInfo data, for a buried-point code and a user id;
 * both are stored as given and start out null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class BuriedPointInfo extends AgencyInfo {
    public String getBuriedPointCode() {
        return buriedPointCode;
    }

    public void setBuriedPointCode(String buriedPointCode) {
        this.buriedPointCode = buriedPointCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String buriedPointCode;
    private String userId;
}
