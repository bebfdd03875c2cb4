/*
 * Holds one paper's summary as plain values, with a getter and setter per field and no logic
 * between them. Nothing checks that qualifiedScore stays within paperSumsScore or that the time is
 * positive. Every int starts at 0 and every String at null until set, so an unset field reads the
 * same as a real zero.
 */
package com.jalrodex.medicine.model;

/**
 * Summary of one paper: time in minutes, pass and total score, favourite status (0 = collected).
 */
public class PagerDetail {
    private String paperCode;
    private String paperName;
    private String subjectCode;
    private int paperSumsTime;
    /**
     * The pass mark is kept apart from the total, and no ratio is computed here: a pass mark of 60
     * on a total of 100 gives 60% only if the caller divides.
     */
    private int qualifiedScore;
    private int paperSumsScore;
    /**
     * This is a raw int that callers compare themselves; the class maps no value to a meaning.
     */
    private int favoriteStatus;

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getPaperSumsTime() {
        return paperSumsTime;
    }

    public void setPaperSumsTime(int paperSumsTime) {
        this.paperSumsTime = paperSumsTime;
    }

    public int getQualifiedScore() {
        return qualifiedScore;
    }

    public void setQualifiedScore(int qualifiedScore) {
        this.qualifiedScore = qualifiedScore;
    }

    public int getPaperSumsScore() {
        return paperSumsScore;
    }

    public void setPaperSumsScore(int paperSumsScore) {
        this.paperSumsScore = paperSumsScore;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

}
