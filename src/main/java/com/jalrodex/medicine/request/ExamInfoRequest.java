package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Query of the exams of an industry (and the current exam).
 */
public class ExamInfoRequest extends AgencyInfo {
    private String industryCode;
    private String examCode;

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }
}
