/*
 * Holds one banner's sequence number, image address, target address and source agency code, each
 * with a plain getter and setter.
 */
package com.jalrodex.medicine.model;

/**
 * One banner of the question-bank tab: its image and the ad page it opens.
 */
public class BannerInfo {
    /**
     * An int, unlike the String sequence numbers of other models, so an unset value reads as 0
     * rather than null.
     */
    private int sequenceNbr;
    private String mediaUrl;
    private String adUrl;
    private String fromAgencyCode;

    public int getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(int sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getFromAgencyCode() {
        return fromAgencyCode;
    }

    public void setFromAgencyCode(String fromAgencyCode) {
        this.fromAgencyCode = fromAgencyCode;
    }

}
