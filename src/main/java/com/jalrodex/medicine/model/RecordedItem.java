/*
 * Holds one recorded lecture of a list, with getters only except for select. select is the single
 * mutable field, the tick a caller sets. The fee is an integer amount, so two ticked items of 1000
 * and 2500 add up to 3500, shown as 35.00 after dividing by 100.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * A recorded lecture of the past-lives list (fee in cents); select is the cart tick.
 */
public class RecordedItem implements Serializable {
    private String sequenceNbr;
    private String recordName;
    private String recordCoverUrl;
    private int recordFee;
    /**
     * watchLimit, buyNum and payStatus are raw ints that read 0 when absent; nothing here
     * interprets them.
     */
    private int watchLimit;
    private int buyNum;
    private int payStatus;
    private String applyStartTime;
    private String applyEndTime;
    /**
     * It defaults to false and is serialized with the rest of the object, so a copy passed on
     * keeps its tick state.
     */
    private boolean select;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getRecordName() {
        return recordName;
    }

    public String getRecordCoverUrl() {
        return recordCoverUrl;
    }

    public int getRecordFee() {
        return recordFee;
    }

    public int getWatchLimit() {
        return watchLimit;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
