/*
 * Read-only list entry for one live class, with select as the only writable field. select is not
 * transient, so Java serialization keeps the tick.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * A live class of the live list (fee in cents; times as yyyy-MM-dd HH:mm:ss); select is the cart tick.
 */
public class LiveItem implements Serializable {
    private String sequenceNbr;
    private String liveName;
    /**
     * Because the yyyy-MM-dd HH:mm:ss pattern is fixed-width and zero-padded, comparing two of
     * these strings with compareTo also orders them by time. Parsing them with SimpleDateFormat
     * needs that exact pattern.
     */
    private String applyStartTime;
    private String applyEndTime;
    /**
     * liveFee is whole cents: 1990 reads as 19.90 after dividing by 100 in floating or decimal
     * arithmetic.
     */
    private int liveFee;
    private String liveStatus;
    private int surplusNum;
    private int watchLimit;
    private int learnNum;
    private int buyNum;
    private int payStatus;
    private String liveCoverUrl;
    private boolean select;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public int getLiveFee() {
        return liveFee;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public int getWatchLimit() {
        return watchLimit;
    }

    public int getLearnNum() {
        return learnNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
