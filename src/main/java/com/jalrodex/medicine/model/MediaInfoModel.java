package com.jalrodex.medicine.model;

import java.util.List;

/**
 * Ads of the app by slot; ITEM_BANK holds the question-bank banners.
 */
public class MediaInfoModel {
    private List<BannerInfo> ITEM_BANK;

    public List<BannerInfo> getITEM_BANK() {
        return ITEM_BANK;
    }

    public void setITEM_BANK(List<BannerInfo> ITEM_BANK) {
        this.ITEM_BANK = ITEM_BANK;
    }

}
