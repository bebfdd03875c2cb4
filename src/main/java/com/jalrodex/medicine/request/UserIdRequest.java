/*
 * Carries only a userId beside the inherited AgencyInfo data, through a plain getter and setter.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A request that names the user.
 */
public class UserIdRequest extends AgencyInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
