package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the function switches of one user.
 */
public class UserAuthRequest extends AgencyInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
