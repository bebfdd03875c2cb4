package com.jalrodex.medicine.entity;

/**
 * A downloaded course video, stored by VedioModelDao: the key is the section's sequence number
 * followed by the user's phone; stata is the download state (0 none, 1 downloading, 2 done).
 * The screens name the same columns differently (idNbr/id/vedioId, videoUrl/url,
 * path/localPath/filePath, stata/status/downState); each name is one column here.
 */
public class VideoRecord {

    private String idNbr;
    private String phone;
    private String url;
    private String path;
    private int stata;

    public VideoRecord() {
    }

    public VideoRecord(String idNbr, String phone, String url, String path, int stata) {
        this.idNbr = idNbr;
        this.phone = phone;
        this.url = url;
        this.path = path;
        this.stata = stata;
    }

    public String getIdNbr() {
        return idNbr;
    }

    public void setIdNbr(String idNbr) {
        this.idNbr = idNbr;
    }

    public void setId(String id) {
        this.idNbr = id;
    }

    public String getVedioId() {
        return idNbr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl;
    }

    public String getFilePath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocalPath(String localPath) {
        this.path = localPath;
    }

    public int getStata() {
        return stata;
    }

    public void setStata(int stata) {
        this.stata = stata;
    }

    public int getStatus() {
        return stata;
    }

    public void setStatus(int status) {
        this.stata = status;
    }

    public int getDownState() {
        return stata;
    }

    public void setDownState(int downState) {
        this.stata = downState;
    }
}
