/*
 * Names the paper whose questions are asked for, together with the user, subject, paper type and
 * sharePaper flag. Fields pass straight through their getters and setters with no checks.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the questions of a paper.
 */
public class PaperQueryRequest extends AgencyInfo {
    private String paperCode;
    private String userId;
    private String subjectCode;
    /**
     * paperType is free text; the bean keeps any string, and it is null when never set.
     */
    private String paperType;
    /**
     * As a primitive, sharePaper reads false when it is not set, so a request that never calls
     * setSharePaper looks the same as one that sets it to false.
     */
    private boolean sharePaper;

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public boolean isSharePaper() {
        return sharePaper;
    }

    public void setSharePaper(boolean sharePaper) {
        this.sharePaper = sharePaper;
    }
}
