package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * An industry (rolemenulist) or an exam / exam group of an industry (examInfoList); isexam "true" marks an exam.
 */
public class ExamCategory extends BaseObservable {
    private String industryCode;
    private String industryName;
    private String iconUrl;
    private String isexam;
    private String examCode;
    private String examName;
    private String sequenceNbr;

    public String getIndustryCode() {
        return industryCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsexam() {
        return isexam;
    }

    public String getExamCode() {
        return examCode;
    }

    public String getExamName() {
        return examName;
    }

    public String getSequenceNbr() {
        return sequenceNbr;
    }
}
