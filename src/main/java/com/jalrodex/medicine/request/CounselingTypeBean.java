package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Query of the counseling questions of one type (APTITUDE, EDUCATION).
 */
public class CounselingTypeBean extends AgencyInfo {
    private String counselingType;

    public void setCounselingType(String counselingType) {
        this.counselingType = counselingType;
    }
}
