package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * A bought live with its start time, for the start reminder.
 */
public class LiveItem2 implements Serializable {
    private String sequenceNbr;
    private String applyStartTime;
    private String liveName;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getLiveName() {
        return liveName;
    }
}
