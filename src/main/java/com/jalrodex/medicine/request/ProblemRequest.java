/*
 * Gathers the keys of a question query: the user by loginId and userId, the exam, subject,
 * typeCode and classCode, a currentBatch number and a codelistStr string. Every member is a plain
 * getter or setter that stores and returns the value as given.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for question statistics or a batch of questions of one type.
 */
public class ProblemRequest extends AgencyInfo {
    private String loginId;
    private String subjectCode;
    private String userId;
    private String examCode;
    private String typeCode;
    /**
     * currentBatch is a primitive int, so it reads 0 until it is set, and the bean does not bound
     * it.
     */
    private int currentBatch;
    /**
     * codelistStr holds codes as one string rather than a list. The bean neither splits nor joins
     * it, so the caller controls its separator and any trailing separator; QuestionsRequest, by
     * contrast, carries its codes as an ArrayList.
     */
    private String codelistStr;
    private String classCode;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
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

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getCurrentBatch() {
        return currentBatch;
    }

    public void setCurrentBatch(int currentBatch) {
        this.currentBatch = currentBatch;
    }

    public String getCodelistStr() {
        return codelistStr;
    }

    public void setCodelistStr(String codelistStr) {
        this.codelistStr = codelistStr;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }
}
