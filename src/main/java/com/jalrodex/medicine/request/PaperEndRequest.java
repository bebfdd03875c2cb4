/*
 * Carries the paper, subject and user of a statistics query, the sharePaper flag, and a
 * questionStatus and questionCode pair. Only setters are declared; unset strings remain null and
 * sharePaper remains false.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the statistics of a paper.
 */
public class PaperEndRequest extends AgencyInfo {
    private String paperCode;
    private String subjectCode;
    private String userId;
    private boolean sharePaper;
    /**
     * questionStatus is text, not a number, so a status is passed as a string and stored without
     * any range check.
     */
    private String questionStatus;
    private String questionCode;

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSharePaper(boolean sharePaper) {
        this.sharePaper = sharePaper;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }
}
