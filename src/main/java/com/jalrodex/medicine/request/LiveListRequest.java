/*
 * Describes one paged live-list query by subject, exam, mobile and user, with current and size
 * choosing the page. Only setters are declared; unset strings stay null and unset page numbers
 * stay 0.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for a page of lives of one exam and subject.
 */
public class LiveListRequest extends AgencyInfo {
    private String subjectCode;
    private String examCode;
    private String mobile;
    private String userId;
    /**
     * For page 2 with 10 items, a caller calls setCurrent(2) and setSize(10); the bean does not
     * check that either value is positive.
     */
    private int current;
    private int size;

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
