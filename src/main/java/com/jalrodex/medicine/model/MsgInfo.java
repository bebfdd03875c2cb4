package com.jalrodex.medicine.model;

/**
 * A push message of the user; pushMsg is a JSON text with msgTitle and pushMsg.
 */
public class MsgInfo {
    private String sequenceNbr;
    private String recDate;
    private String pushMsg;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }
}
