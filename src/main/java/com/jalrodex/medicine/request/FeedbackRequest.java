/*
 * Bundles one feedback message with the sender's id, name and agency name, in addition to the
 * inherited AgencyInfo data. Setters assign as given: nothing trims, bounds or checks the content
 * text, so an empty or null content is kept.
 */
package com.jalrodex.medicine.request;

import library.agency.AgencyInfo;

/**
 * A feedback text and who sends it.
 */
public class FeedbackRequest extends AgencyInfo {
    private String content;
    private String userId;
    private String userName;
    private String agencyName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
