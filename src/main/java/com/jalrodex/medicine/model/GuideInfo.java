/*
 * Nests the data two levels deep: the list of GuideMessage entries is reached through
 * getInfomation().getMessageList(). Neither level has setters, so the values come only from
 * deserialization or reflection.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * The guide of one category for one exam, with its articles.
 */
public class GuideInfo {
    private String sequenceNbr;
    private String infomationId;
    private Infomation infomation;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public String getInfomationId() {
        return infomationId;
    }

    public Infomation getInfomation() {
        return infomation;
    }

    public static class Infomation {
        private List<GuideMessage> messageList;

        public List<GuideMessage> getMessageList() {
            return messageList;
        }
    }
}
