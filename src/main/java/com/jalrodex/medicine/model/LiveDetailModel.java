/*
 * Bundles everything one live class needs: names, chat and stream identifiers, cover and play
 * addresses, start time and status, plus an int fee, remaining count and pay status. Every field
 * has a getter and none has a setter, so the values come only from deserialization or reflection.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * Detail of a live class with its stream and chat-room accounts; passed between screens as an extra.
 */
public class LiveDetailModel implements Serializable {
    private String sequenceNbr;
    private String liveName;
    private String imChatId;
    private String imUserId;
    private String imUserPass;
    private String liveStreamId;
    private String liveCoverUrl;
    private String livePlayUrl;
    private String applyStartTime;
    /**
     * liveStatus is text while payStatus is an int, so the two are checked differently: one by
     * string comparison and the other by number.
     */
    private String liveStatus;
    private int liveFee;
    private int surplusNum;
    private int payStatus;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getImChatId() {
        return imChatId;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getImUserPass() {
        return imUserPass;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public String getLivePlayUrl() {
        return livePlayUrl;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public int getLiveFee() {
        return liveFee;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
