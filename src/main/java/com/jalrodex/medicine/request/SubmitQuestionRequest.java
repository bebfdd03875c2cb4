/*
 * Carries one answered paper question: which question, paper, subject and question type, which
 * user, and the status string. Plain getters and setters store every value unchanged.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Records the answer to one paper question (questionStatus "0" right, "1" wrong).
 */
public class SubmitQuestionRequest extends AgencyInfo {
    private String questionCode;
    /**
     * Held as a String, so a status is whatever text the caller sets. The bean does not restrict
     * it to "0" or "1", and it stays null when unset.
     */
    private String questionStatus;
    private String subjectCode;
    private String paperCode;
    /**
     * questionTypeCode travels with each answer and is not derived from paperCode or subjectCode,
     * so a caller sets it for every question.
     */
    private String questionTypeCode;
    private String userId;

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getQuestionTypeCode() {
        return questionTypeCode;
    }

    public void setQuestionTypeCode(String questionTypeCode) {
        this.questionTypeCode = questionTypeCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
