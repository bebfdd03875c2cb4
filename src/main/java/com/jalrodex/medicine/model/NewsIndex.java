/*
 * Holds two lists under upper-case names: the banner entries and the news parent classes. Each
 * list has a getter and setter that pass the list reference through unchanged.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * The find tab index: the banners (CAROUSEL_FIGURE) and the news parent classes (NEWS_ITEM_ID_LIST).
 */
public class NewsIndex {
    private List<BannerInfo> CAROUSEL_FIGURE;
    private List<NewsParentItem> NEWS_ITEM_ID_LIST;

    public List<BannerInfo> getCAROUSEL_FIGURE() {
        return CAROUSEL_FIGURE;
    }

    public void setCAROUSEL_FIGURE(List<BannerInfo> CAROUSEL_FIGURE) {
        this.CAROUSEL_FIGURE = CAROUSEL_FIGURE;
    }

    public List<NewsParentItem> getNEWS_ITEM_ID_LIST() {
        return NEWS_ITEM_ID_LIST;
    }

    public void setNEWS_ITEM_ID_LIST(List<NewsParentItem> NEWS_ITEM_ID_LIST) {
        this.NEWS_ITEM_ID_LIST = NEWS_ITEM_ID_LIST;
    }

    /**
     * A news parent class: its name and id.
     */
    public static class NewsParentItem {
        /**
         * NewsParentItem has the same two text fields as NewsClassItem, but the two classes are
         * unrelated types, so a value of one has to be copied field by field into the other.
         */
        private String parentName;
        private String parentId;

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
