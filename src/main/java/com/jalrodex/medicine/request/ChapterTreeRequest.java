/*
 * Extends AgencyInfo with four id Strings. Each has only a setter and is null until set.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for a subject's chapter tree.
 */
public class ChapterTreeRequest extends AgencyInfo {
    /**
     * loginId and userId are separate fields, and nothing here keeps them equal or checks either
     * one.
     */
    private String loginId;
    private String sequenceNbr;
    private String subjectCode;
    private String userId;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
