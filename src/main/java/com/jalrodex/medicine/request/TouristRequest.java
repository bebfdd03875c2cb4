/*
 * Describes the device behind a tourist login by its OS name and device code. Both are plain
 * strings with a getter and setter each; nothing here checks or normalises them.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Tourist login: the device that asks.
 */
public class TouristRequest extends AgencyInfo {
    private String sourceOs;
    private String sourceDeviceCode;

    public String getSourceOs() {
        return sourceOs;
    }

    public void setSourceOs(String sourceOs) {
        this.sourceOs = sourceOs;
    }

    public String getSourceDeviceCode() {
        return sourceDeviceCode;
    }

    public void setSourceDeviceCode(String sourceDeviceCode) {
        this.sourceDeviceCode = sourceDeviceCode;
    }
}
