/*
 * Packs the keys of one question action: identity (loginId, userId), the question and its place
 * (questionCode, nodeId, nodeType, bigCode, typeCode, labelCode, sequenceNbr), the exam and
 * subject, a sourceDatabase value, an int status and an int questionNum. Only setters are
 * declared, so the bean is filled field by field, and any field not set stays null or 0.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request that reports one answered question, or collects/uncollects it.
 */
public class QuestionRequestBean extends AgencyInfo {
    private String loginId;
    private String questionCode;
    private String nodeId;
    private String nodeType;
    private String bigCode;
    /**
     * status is an int and defaults to 0 when unset, so an unset status cannot be told apart from
     * an explicit 0.
     */
    private int status;
    private String userId;
    private String typeCode;
    private String labelCode;
    /**
     * Spelled sourceDatabase here, while GroupOrderRequest, ProductMediaRequest and
     * SupplementaryDetailRequest use sourceDataBase, so any code that maps fields by name sees
     * these as different keys.
     */
    private String sourceDatabase;
    private String subjectCode;
    private String examCode;
    private String sequenceNbr;
    /**
     * questionNum is a primitive int, so an unset count reads 0.
     */
    private int questionNum;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setBigCode(String bigCode) {
        this.bigCode = bigCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public void setSourceDatabase(String sourceDatabase) {
        this.sourceDatabase = sourceDatabase;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }
}
