package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the start-up page media of a device type ("ANDROID").
 */
public class StartupPageRequest extends AgencyInfo {
    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
