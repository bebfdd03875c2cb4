/*
 * Binding bean for one subject: its three text fields have setters that each assign and then call
 * notifyChange(), so any view bound to the object refreshes all its properties after a single set.
 */
package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * ExamInfo row, read from the server's JSON with Gson and shown through data binding.
 */
public class ExamInfo extends BaseObservable {
    private String subjectCode;
    private String subjectName;
    private String sequenceNbr;

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
        // Setting a field to its current value still fires the notification, since no equality
        // check comes first.
        notifyChange();
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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
