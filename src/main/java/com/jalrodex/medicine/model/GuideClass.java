/*
 * Holds a category id and name that are read through getters only, plus a select flag that starts
 * false and is the only value code can change.
 */
package com.jalrodex.medicine.model;

/**
 * A guide category (tab of the exam guide).
 */
public class GuideClass {
    private String sequenceNbr;
    private String typeName;
    private boolean select;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
