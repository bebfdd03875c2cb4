/*
 * Read-only data for one shop item: text details, int prices, counts and status flags, all exposed
 * through getters only. select is the only writable field. Because the class is Serializable, an
 * instance can be written whole with Java serialization.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * A group-goods item of the shop course list (prices in cents); select is the cart tick kept on the phone.
 */
public class GroupGoods implements Serializable {
    private String groupGoodsCode;
    private String groupGoodsName;
    private String groupGoodsType;
    private String groupGoodsIntroduce;
    private String teacher;
    private String sourceDataBase;
    private String mediaUrl;
    private int payStatus;
    /**
     * Both prices are whole cents, so 1990 shows as 19.90 after dividing by 100. Keep that
     * division in floating or decimal form, since 1990 / 100 in int arithmetic gives 19.
     */
    private int originalPrice;
    private int groupGoodsPrice;
    private int buyNum;
    private boolean showTip;
    /**
     * select is not transient, so a serialized copy keeps the tick as it was.
     */
    private boolean select;

    public String getGroupGoodsCode() {
        return groupGoodsCode;
    }

    public String getGroupGoodsName() {
        return groupGoodsName;
    }

    public String getGroupGoodsType() {
        return groupGoodsType;
    }

    public String getGroupGoodsIntroduce() {
        return groupGoodsIntroduce;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getSourceDataBase() {
        return sourceDataBase;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getGroupGoodsPrice() {
        return groupGoodsPrice;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
