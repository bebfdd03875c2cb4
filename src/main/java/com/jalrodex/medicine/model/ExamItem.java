/*
 * Binding bean for one exam with a code, a name and a sequence number. Each setter writes its
 * field before calling notifyChange(), so views re-read all three properties after any one of them
 * is set, even when the value is unchanged.
 */
package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * ExamItem row, read from the server's JSON with Gson and shown through data binding.
 */
public class ExamItem extends BaseObservable {
    private String examCode;
    private String examName;
    private String sequenceNbr;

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
