/*
 * Holds the keys for one favourite action or list query: a paper code, subject, user and exam,
 * plus the sharePaper flag. Each field has a plain getter and setter with no checks, so values
 * pass through unchanged and unset strings read back as null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request to collect or uncollect a paper, or for the collected papers.
 */
public class FavoriteRequest extends AgencyInfo {
    private String paperCode;
    private String subjectCode;
    private String userId;
    private String examCode;
    /**
     * A primitive boolean, so it is false until setSharePaper(true) is called and cannot express
     * "not given" the way the null String fields can.
     */
    private boolean sharePaper;

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public boolean isSharePaper() {
        return sharePaper;
    }

    public void setSharePaper(boolean sharePaper) {
        this.sharePaper = sharePaper;
    }
}
