/*
 * Holds the latest app version as plain mutable fields. appVersion is text: compared with the
 * installed version as plain Strings, "1.10" sorts before "1.9". An unset appForce reads 0.
 */
package com.jalrodex.medicine.model;

/**
 * Latest app version: version name, force flag (1 = forced), package address and update tips.
 */
public class TabDataBean {
    private String appVersion;
    /**
     * This is an int flag that callers compare themselves; the class checks no value range.
     */
    private int appForce;
    private String downloadUrl;
    private String updateTips;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppForce() {
        return appForce;
    }

    public void setAppForce(int appForce) {
        this.appForce = appForce;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }
}
