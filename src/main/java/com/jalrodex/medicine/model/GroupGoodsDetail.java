package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * Detail of a course group (price in cents; infomation non-empty when a web page describes it).
 */
public class GroupGoodsDetail implements Serializable {
    private String groupGoodsName;
    private String groupGoodsIntroduce;
    private String teacher;
    private int groupGoodsPrice;
    private String infomation;

    public String getGroupGoodsName() {
        return groupGoodsName;
    }

    public String getGroupGoodsIntroduce() {
        return groupGoodsIntroduce;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getGroupGoodsPrice() {
        return groupGoodsPrice;
    }

    public String getInfomation() {
        return infomation;
    }
}
