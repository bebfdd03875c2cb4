/*
 * Extends AgencyInfo with a recStatus string, kept as text and null until set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class RecordStatusInfo extends AgencyInfo {
    public String getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    private String recStatus;
}
