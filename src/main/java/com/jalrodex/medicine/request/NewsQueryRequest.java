package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Query of the exam guide: categories under a parent, or the guide of a category for an exam.
 */
public class NewsQueryRequest extends AgencyInfo {
    private String parentId;
    private String examCode;
    private String smallClassNbr;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setSmallClassNbr(String smallClassNbr) {
        this.smallClassNbr = smallClassNbr;
    }
}
