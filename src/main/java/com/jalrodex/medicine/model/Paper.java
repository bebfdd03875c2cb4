/*
 * Holds one list entry of a paper as plain mutable fields with one getter and setter each. Dates
 * stay as raw Strings and flags as primitives, so no parsing or validation happens here. Because
 * it is Serializable and declares no serialVersionUID, the runtime derives one from the class
 * shape. Adding, removing or retyping a field therefore stops objects written with the old shape
 * from being read back.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * One paper of a list (past, mock, daily, VIP or collected papers).
 */
public class Paper implements Serializable {
    /**
     * This is text, not a number, so it is compared and stored exactly as received.
     */
    private String sequenceNbr;
    private String agencyCode;
    private String paperCode;
    private String paperName;
    private String paperImg;
    private String paperType;
    private String subjectCode;
    /**
     * It defaults to 0 when never set, which cannot be told apart from a real count of zero.
     */
    private int learnNumber;
    /**
     * The three dates stay as unparsed Strings; comparing, formatting or checking them against the
     * current time is done by callers.
     */
    private String effectDate;
    private String expireDate;
    private String createDate;
    /**
     * As a boolean property its getter is isSharePaper, not getSharePaper, and it reads false
     * until set.
     */
    private boolean sharePaper;
    /**
     * This is a raw int status with no meaning assigned here; an unset value reads 0.
     */
    private int payStatus;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperImg() {
        return paperImg;
    }

    public void setPaperImg(String paperImg) {
        this.paperImg = paperImg;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getLearnNumber() {
        return learnNumber;
    }

    public void setLearnNumber(int learnNumber) {
        this.learnNumber = learnNumber;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isSharePaper() {
        return sharePaper;
    }

    public void setSharePaper(boolean sharePaper) {
        this.sharePaper = sharePaper;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

}
