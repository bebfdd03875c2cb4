/*
 * Carries the parameters of one paged news query as a mutable bean: examCode and loginId pick the
 * feed, and current and size pick the page, alongside whatever AgencyInfo holds.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A page of the dynamic news of an exam.
 */
public class DynamicNewsRequest extends AgencyInfo {
    private String examCode;
    private String loginId;
    /**
     * Page fields are primitive ints, so they read 0 until setCurrent or setSize runs; a request
     * built without them carries current 0 and size 0.
     */
    private int current;
    private int size;

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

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
}
