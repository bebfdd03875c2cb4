/*
 * Read-only live-class detail with six text fields, an int fee and a long countdown, each exposed
 * through a getter only.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * Detail of a live class as the not-started page shows it (fee in cents, countDown in ms).
 */
public class LiveDetailInfo implements Serializable {
    private String sequenceNbr;
    private String liveName;
    private String liveDetail;
    private String liveTeacherName;
    private String liveTeacherDetail;
    private String liveRule;
    private int liveFee;
    /**
     * A long holds the millisecond countdown because an int tops out at 2147483647 ms, about 24.8
     * days, and would overflow past that.
     */
    private long countDown;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveDetail() {
        return liveDetail;
    }

    public String getLiveTeacherName() {
        return liveTeacherName;
    }

    public String getLiveTeacherDetail() {
        return liveTeacherDetail;
    }

    public String getLiveRule() {
        return liveRule;
    }

    public int getLiveFee() {
        return liveFee;
    }

    public long getCountDown() {
        return countDown;
    }
}
