/*
 * Carries a message-page query: the mobile number that picks the user's messages and the
 * current/size pair that picks the page. Both ints default to 0 if their setters are not called.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A page of the user's messages.
 */
public class MsgPageRequest extends AgencyInfo {
    private int current;
    private int size;
    private String mobile;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
