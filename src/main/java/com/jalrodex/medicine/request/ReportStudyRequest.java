/*
 * Names the subject and user for one study-report query. Each field has a plain getter and setter
 * that store the value unchecked, so unset values read null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the study report of a subject.
 */
public class ReportStudyRequest extends AgencyInfo {
    private String subjectCode;
    private String userId;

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
}
