/*
 * Serves both a paged list query and a single-news collect action with one set of fields, so a
 * caller sets the subset its call needs and leaves the rest null or 0. Nothing here checks which
 * subset is filled. Every member is a plain getter or setter that stores and returns the value
 * unchanged.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A page of collected news, or one news to collect/uncollect.
 */
public class NewsCollectRequest extends AgencyInfo {
    private int current;
    private int size;
    private String loginId;
    private String newsType;
    private String examCode;
    /**
     * collectNewsType and newsType are separate strings: setting one does not change the other, so
     * a collect call and a list filter can carry different values in the same bean.
     */
    private String collectNewsType;
    /**
     * newsId is a String, so an id arrives as text and no numeric form or range is checked.
     */
    private String newsId;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getCollectNewsType() {
        return collectNewsType;
    }

    public void setCollectNewsType(String collectNewsType) {
        this.collectNewsType = collectNewsType;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
