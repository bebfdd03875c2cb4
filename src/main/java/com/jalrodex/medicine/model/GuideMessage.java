/*
 * Read-only flags and name plus two writable values: select for the choice on screen, and
 * infomationId, which code can overwrite. Both booleans start false, so an entry is shown and
 * unselected by default.
 */
package com.jalrodex.medicine.model;

/**
 * A guide article entry; status true hides it.
 */
public class GuideMessage {
    private boolean status;
    private String ueName;
    private String infomationId;
    private boolean select;

    public boolean isStatus() {
        return status;
    }

    public String getUeName() {
        return ueName;
    }

    public String getInfomationId() {
        return infomationId;
    }

    public void setInfomationId(String infomationId) {
        this.infomationId = infomationId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
