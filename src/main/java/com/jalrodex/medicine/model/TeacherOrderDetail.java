/*
 * Exposes an order of teaching aids through getters only. TeacherOrderItem is Serializable, so the
 * order and its item list can be serialized together. Nothing here checks that orderFee equals the
 * sum of the item prices.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order of teaching aids.
 */
public class TeacherOrderDetail implements Serializable {
    private String orderNumber;
    /**
     * This is an integer total; an unset value reads 0.
     */
    private int orderFee;
    private String createTime;
    private List<TeacherOrderItem> orderIntroduce;

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOrderFee() {
        return orderFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<TeacherOrderItem> getOrderIntroduce() {
        return orderIntroduce;
    }

    /** One teaching aid of the order. */
    public static class TeacherOrderItem implements Serializable {
        private String suppName;
        private String introduce;
        /**
         * The item price is an integer amount, kept separately from the order total.
         */
        private int originalPrice;
        private String coverUrl;

        public String getSuppName() {
            return suppName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }

    /** One ordered product. */
    public static class OrderItem implements Serializable {
        /**
         * It is read-only, with a getter and no setter.
         */
        private String productName;

        public String getProductName() {
            return productName;
        }
    }
}
