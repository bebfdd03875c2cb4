/*
 * Names one paper by paperCode, together with the userId and sharePaper flag that go with it.
 * Plain getters and setters store values as given, and sharePaper stays false unless it is set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for a paper's detail or question types.
 */
public class PagerRequest extends AgencyInfo {
    private String userId;
    private boolean sharePaper;
    private String paperCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSharePaper() {
        return sharePaper;
    }

    public void setSharePaper(boolean sharePaper) {
        this.sharePaper = sharePaper;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }
}
