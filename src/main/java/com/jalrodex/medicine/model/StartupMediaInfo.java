package com.jalrodex.medicine.model;

/**
 * Start-up page media: mediaType STATIC_IMG, MOTION_IMG or VIDEO; mediaUrl one address per screen
 * width joined by "$$$$".
 */
public class StartupMediaInfo {
    private String mediaType;
    private String mediaUrl;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
