package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * The app's version, for the module switches.
 */
public class VersionRequest extends AgencyInfo {
    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
