package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * A subject of an exam.
 */
public class ExamInfo extends BaseObservable {
    private String subjectCode;
    private String subjectName;
    private String sequenceNbr;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSequenceNbr() {
        return sequenceNbr;
    }
}
