package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for a shop list of one exam (page fields for the paged lists).
 */
public class HotClassRequest extends AgencyInfo {
    private String examCode;
    private String userId;
    private String subjectCode;
    private int current;
    private int size;

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
