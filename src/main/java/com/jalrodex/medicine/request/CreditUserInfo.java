/*
 * Adds a single creditUserId string to AgencyInfo; it is stored and returned unchanged and is null
 * until set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class CreditUserInfo extends AgencyInfo {
    public String getCreditUserId() {
        return creditUserId;
    }

    public void setCreditUserId(String creditUserId) {
        this.creditUserId = creditUserId;
    }

    private String creditUserId;
}
