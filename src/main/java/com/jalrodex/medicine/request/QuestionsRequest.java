/*
 * Holds the keys of a chapter-question query or a practice-statistics call: exam, user, nodeId,
 * subject, labelCode, a currentBatch and questionNum pair, and a list of codes. Only setters are
 * declared.
 */
package com.jalrodex.medicine.request;

import java.util.ArrayList;

import library.agency.AgencyInfo;

/**
 * Request for a chapter's questions and for the statistics of a practice.
 */
public class QuestionsRequest extends AgencyInfo {
    private String examCode;
    private String userId;
    private String nodeId;
    /**
     * currentBatch and questionNum are ints and read 0 until they are set.
     */
    private int currentBatch;
    private String loginId;
    private int questionNum;
    private String subjectCode;
    /**
     * setCodeList stores the caller's ArrayList reference itself, not a copy, so later changes the
     * caller makes to that list show through this field.
     */
    private ArrayList<String> codeList;
    private String labelCode;

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setCurrentBatch(int currentBatch) {
        this.currentBatch = currentBatch;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setCodeList(ArrayList<String> codeList) {
        this.codeList = codeList;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }
}
