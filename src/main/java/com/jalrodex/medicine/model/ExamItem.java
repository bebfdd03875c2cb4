package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * An exam row; sequenceNbr "-999" marks the "change exam" entry of the pickers.
 */
public class ExamItem extends BaseObservable {
    private String examCode;
    private String examName;
    private String sequenceNbr;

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
