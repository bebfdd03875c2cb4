package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * Query of the industry menu: the menu sequence number the agency resource names.
 */
public class MenuSequenceBean extends AgencyInfo {
    private String menuSequenceNbr;

    public void setMenuSequenceNbr(String menuSequenceNbr) {
        this.menuSequenceNbr = menuSequenceNbr;
    }
}
