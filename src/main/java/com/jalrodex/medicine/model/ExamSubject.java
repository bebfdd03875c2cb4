/*
 * Holds one exam, read-only, together with its list of ChildSubjectItem subjects. Although it
 * extends BaseObservable, no method here calls notifyChange(), so bindings do not refresh on their
 * own when its data changes.
 */
package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

import java.util.List;

/**
 * An exam with its subjects, read from the server's JSON with Gson.
 */
public class ExamSubject extends BaseObservable {
    private String examCode;
    private String examName;
    private String sequenceNbr;
    private List<ChildSubjectItem> children;

    public String getExamCode() {
        return examCode;
    }

    public String getExamName() {
        return examName;
    }

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<ChildSubjectItem> getChildren() {
        return children;
    }

    /**
     * A subject of the exam.
     */
    public static class ChildSubjectItem {
        private String subjectCode;
        private String subjectName;
        private String sequenceNbr;
        /**
         * fatherCode is the only field in either class with a setter, so it can be filled in after
         * the subject is built; the other fields come only from deserialization or reflection.
         */
        private String fatherCode;

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getSequenceNbr() {
            return sequenceNbr;
        }

        public String getFatherCode() {
            return fatherCode;
        }

        public void setFatherCode(String fatherCode) {
            this.fatherCode = fatherCode;
        }
    }
}
