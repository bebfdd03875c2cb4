/*
 * Gathers the fields of one counseling submission on top of the data inherited from AgencyInfo.
 * Only setters are declared, so the bean is filled field by field, and any field whose setter is
 * never called stays null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A counseling request: who asks, for which exam and subject, and the answers given.
 */
public class EducationCounselingBean extends AgencyInfo {
    private String userPhone;
    private String examCode;
    private String userId;
    private String subjectCode;
    /**
     * aptitudeType, education and studyMajor are free strings: no range or list of values is
     * checked here, so any text the caller passes, empty or null included, is kept as it is.
     */
    private String aptitudeType;
    private String education;
    private String studyMajor;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setAptitudeType(String aptitudeType) {
        this.aptitudeType = aptitudeType;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setStudyMajor(String studyMajor) {
        this.studyMajor = studyMajor;
    }
}
