package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * The exams of an industry (examCode: the current one).
 */
public class ExamInfoRequest extends AgencyInfo {
    private String industryCode;
    private String examCode;

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }
}
