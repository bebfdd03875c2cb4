/*
 * Read-only order with a text number, fee, pay type and time, an int status, and a list of
 * OrderProduct entries. status is the only field with a setter, so code can change an order's
 * state locally without touching the rest. Both classes are Serializable, so the whole order,
 * products included, can go through Java serialization.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the user with its products (payType and orderFee as text, fee in cents).
 */
public class OrderItem implements Serializable {
    private String orderNumber;
    /**
     * orderFee is text holding cents, so arithmetic needs a parse first: Integer.parseInt("1990")
     * gives 1990, which is 19.90. A null or non-digit text makes parseInt throw
     * NumberFormatException.
     */
    private String orderFee;
    private String payType;
    private int status;
    private String createTime;
    private List<OrderProduct> orderList;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public String getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<OrderProduct> getOrderList() {
        return orderList;
    }

    /** One product of the order. */
    public static class OrderProduct implements Serializable {
        private String productName;
        private String mediaUrl;
        private String orderType;
        private String startTime;
        private String endTime;
        private String introduce;

        public String getProductName() {
            return productName;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
