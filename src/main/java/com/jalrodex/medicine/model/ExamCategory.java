/*
 * Holds seven text fields of one exam row behind getters and setters. Each setter stores its value
 * and then calls notifyChange(), which tells every binding on the object to re-read all its
 * properties, not just the one that changed.
 */
package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * ExamCategory row, read from the server's JSON with Gson and shown through data binding.
 */
public class ExamCategory extends BaseObservable {
    private String industryCode;
    private String industryName;
    private String iconUrl;
    /**
     * isexam is text rather than a boolean, so callers compare its string value.
     */
    private String isexam;
    private String examCode;
    private String examName;
    private String sequenceNbr;

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
        // The assignment comes first so that listeners woken by notifyChange() read the new value;
        // in the reverse order a bound view would show the old one.
        notifyChange();
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
        notifyChange();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        notifyChange();
    }

    public String getIsexam() {
        return isexam;
    }

    public void setIsexam(String isexam) {
        this.isexam = isexam;
        notifyChange();
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
        notifyChange();
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
        notifyChange();
    }

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
        notifyChange();
    }
}
