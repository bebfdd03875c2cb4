/*
 * Extends AgencyInfo with an ad module name plus exam and subject codes. All three are plain
 * Strings, null until set, with no check that they fit together.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the ads of one ad module.
 */
public class AdModuleRequest extends AgencyInfo {
    /**
     * The module is free text, so an unknown name is stored without error.
     */
    private String adModule;
    private String examCode;
    private String subjectCode;

    public String getAdModule() {
        return adModule;
    }

    public void setAdModule(String adModule) {
        this.adModule = adModule;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
}
