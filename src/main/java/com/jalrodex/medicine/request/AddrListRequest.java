/*
 * Extends AgencyInfo with a single userId that is null until set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * The addresses of a user.
 */
public class AddrListRequest extends AgencyInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
