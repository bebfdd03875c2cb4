package com.jalrodex.medicine.model;

/**
 * A news class (the find menu entries map to these by order).
 */
public class NewsClassItem {
    private String parentId;
    private String parentName;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
