/*
 * Exposes a recorded lecture's detail through getters only, with no setters or logic.
 * recordPlayUrl is returned exactly as stored; no decoding happens here, so a caller must decode
 * it before use. Being Serializable, every field must stay serializable.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * Detail of a recorded lecture; recordPlayUrl is the encoded media address.
 */
public class RecordDetail implements Serializable {
    private String sequenceNbr;
    private String liveStreamId;
    private String recordName;
    private String recordPlayUrl;
    /**
     * The fee is an int, so a missing value reads 0, the same as a free lecture.
     */
    private int recordFee;
    private String liveTeacherName;
    private String liveTeacherDetail;
    private String infomation;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public String getRecordName() {
        return recordName;
    }

    public String getRecordPlayUrl() {
        return recordPlayUrl;
    }

    public int getRecordFee() {
        return recordFee;
    }

    public String getLiveTeacherName() {
        return liveTeacherName;
    }

    public String getLiveTeacherDetail() {
        return liveTeacherDetail;
    }

    public String getInfomation() {
        return infomation;
    }
}
