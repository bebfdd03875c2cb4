/*
 * Extends AgencyInfo with a subject code and a chapter code. Only setters are declared, so this
 * class offers no way to read the values back.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the lecture of one chapter.
 */
public class ChapterDetailRequest extends AgencyInfo {
    private String subjectCode;
    private String chaptersCode;

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setChaptersCode(String chaptersCode) {
        this.chaptersCode = chaptersCode;
    }
}
