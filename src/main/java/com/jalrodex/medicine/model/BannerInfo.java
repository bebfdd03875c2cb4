package com.jalrodex.medicine.model;

/**
 * A banner of the find tab: its image, its ad address and its agency.
 */
public class BannerInfo {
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
