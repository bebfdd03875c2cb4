/*
 * Adds a single examSources string to AgencyInfo; it is held as given and is null until its setter
 * runs.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

public class ExamSourceInfo extends AgencyInfo {
    public String getExamSources() {
        return examSources;
    }

    public void setExamSources(String examSources) {
        this.examSources = examSources;
    }

    private String examSources;
}
