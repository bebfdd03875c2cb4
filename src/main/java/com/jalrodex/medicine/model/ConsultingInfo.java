/*
 * Carries one news entry as nine plain fields behind getter and setter pairs: eight of them are
 * text and one is a boolean flag. Nothing is computed or checked here; each setter replaces its
 * field and each getter hands back the stored value.
 */
package com.jalrodex.medicine.model;

/**
 * A news item (dynamic news, collected news): title, date, cover, page address and state.
 */
public class ConsultingInfo {
    private String sequenceNbr;
    private String infoTitle;
    private String recDate;
    private String imgUrl;
    private String infoUrl;
    /**
     * collect is text, not a boolean, so a collected state is read by comparing its string value
     * rather than testing it as true or false.
     */
    private String collect;
    private String topNewsImg;
    /**
     * readNumber is also text, so sorting or adding read counts needs a parse first, for example
     * "120" to 120.
     */
    private String readNumber;
    /**
     * showTip starts false on each new instance until it is set.
     */
    private boolean showTip;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getTopNewsImg() {
        return topNewsImg;
    }

    public void setTopNewsImg(String topNewsImg) {
        this.topNewsImg = topNewsImg;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }
}
