/*
 * Carries three levels of selection (industry, exam and subject) as plain string fields with
 * getters and setters; all are null until set, and nothing here ties a subject to its exam.
 */
package com.jalrodex.medicine.model;

/**
 * The agency's default industry, exam and subject.
 */
public class AgencyAppTreeInfo {
    /**
     * Industry has only a code and a name, while exam and subject each add a separate Nbr field
     * besides their code.
     */
    private String industryCode;
    private String industryName;
    /**
     * examNbr and examCode are independent fields, so a caller must fill and read whichever one
     * its counterpart expects; setting one does not change the other.
     */
    private String examNbr;
    private String examCode;
    private String examName;
    private String subjectName;
    private String subjectCode;
    private String subjectNbr;

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getExamNbr() {
        return examNbr;
    }

    public void setExamNbr(String examNbr) {
        this.examNbr = examNbr;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectNbr() {
        return subjectNbr;
    }

    public void setSubjectNbr(String subjectNbr) {
        this.subjectNbr = subjectNbr;
    }
}
