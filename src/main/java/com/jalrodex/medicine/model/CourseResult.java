/*
 * Describes a finished order as read-only data: the outer object carries number, fee and time, and
 * its list holds one CourseItem per product. No setters exist, so the fields are filled only by
 * deserialization or reflection. getOrderIntroduce returns the stored list itself, so changes made
 * through it change this object.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order created from a cart: number, fee in cents, time and its products.
 */
public class CourseResult implements Serializable {
    private String orderNumber;
    private int orderFee;
    private String createTime;
    /**
     * Each element must be Serializable too, which is why CourseItem implements it: Java
     * serialization of this object walks the list and fails with NotSerializableException on any
     * element that is not.
     */
    private List<CourseItem> orderIntroduce;

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOrderFee() {
        return orderFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<CourseItem> getOrderIntroduce() {
        return orderIntroduce;
    }

    /** One product of the order (a live or a group of goods). */
    public static class CourseItem implements Serializable {
        /**
         * orderType is plain text; the class itself does not tie it to which of the live or
         * group-goods fields are filled.
         */
        private String orderType;
        private String startTime;
        private String endTime;
        private int orderFee;
        private String liveName;
        private String overUrl;
        private String groupGoodsIntroduce;
        private int groupGoodsPrice;
        private String groupGoodsName;
        private String mediaUrl;

        public String getOrderType() {
            return orderType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getOrderFee() {
            return orderFee;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getOverUrl() {
            return overUrl;
        }

        public String getGroupGoodsIntroduce() {
            return groupGoodsIntroduce;
        }

        public int getGroupGoodsPrice() {
            return groupGoodsPrice;
        }

        public String getGroupGoodsName() {
            return groupGoodsName;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }
    }
}
