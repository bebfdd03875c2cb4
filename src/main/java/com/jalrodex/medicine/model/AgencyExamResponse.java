package com.jalrodex.medicine.model;

/**
 * The exam codes an agency offers (agencyexamapp).
 */
public class AgencyExamResponse {
    private String examCode;

    public String getExamCode() {
        return examCode;
    }
}
