package com.jalrodex.medicine.model;

import java.util.List;

/**
 * Ads of the app by slot; ITEM_BANK holds the question-bank banners, MALL the study tab's.
 */
public class MediaInfoModel {
    private List<BannerInfo> ITEM_BANK;
    private List<BannerInfo> MALL;

    public List<BannerInfo> getITEM_BANK() {
        return ITEM_BANK;
    }

    public void setITEM_BANK(List<BannerInfo> ITEM_BANK) {
        this.ITEM_BANK = ITEM_BANK;
    }

    public List<BannerInfo> getMALL() {
        return MALL;
    }
}
