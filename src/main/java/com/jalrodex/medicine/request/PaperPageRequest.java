/*
 * Describes one paged paper listing: current and size choose the page, and lockStatus, paperName,
 * examCode, subjectCode, paperType, userId and createDate narrow or label the query. Every field
 * has a plain getter and setter, so a value that is set is read back unchanged, and nothing links
 * the filters to each other.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for a page of papers of one type.
 */
public class PaperPageRequest extends AgencyInfo {
    /**
     * Page fields are primitives and start at 0, so a caller must set both, for example
     * setCurrent(3) and setSize(20); nothing here supplies other defaults.
     */
    private int current;
    private int size;
    private String lockStatus;
    private String paperName;
    private String examCode;
    private String subjectCode;
    private String paperType;
    private String userId;
    /**
     * createDate is kept as a String, so its format is whatever the caller writes; no parsing or
     * check happens in this class.
     */
    private String createDate;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
