/*
 * Carries the user, a category string and an int status for a product or order query. Only setters
 * exist, and status reads 0 when unset.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Request for the user's products or orders.
 */
public class ProductQueryRequest extends AgencyInfo {
    private String userId;
    private String category;
    private int status;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
