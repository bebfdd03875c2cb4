package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the start times of the user's bought lives.
 */
public class LiveTimeRequest extends AgencyInfo {
    private String subjectCode;
    private String examCode;
    private String userId;

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
