/*
 * Names one teaching aid by suppCode and suppName, with a sourceDataBase value and the exam code.
 * Only setters are declared, and fields left unset stay null.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the detail of a teaching aid.
 */
public class SupplementaryDetailRequest extends AgencyInfo {
    private String suppCode;
    private String suppName;
    private String sourceDataBase;
    private String examCode;

    public void setSuppCode(String suppCode) {
        this.suppCode = suppCode;
    }

    public void setSuppName(String suppName) {
        this.suppName = suppName;
    }

    public void setSourceDataBase(String sourceDataBase) {
        this.sourceDataBase = sourceDataBase;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }
}
