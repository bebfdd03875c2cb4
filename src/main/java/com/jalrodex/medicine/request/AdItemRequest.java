/*
 * Extends AgencyInfo with an exam code and a subject code. Both are null until set, and neither is
 * checked here.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the question-bank banners of an exam and subject.
 */
public class AdItemRequest extends AgencyInfo {
    private String examCode;
    private String subjectCode;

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
}
