package com.jalrodex.medicine.model;

/**
 * A chapter of the practice list with the number of its questions.
 */
public class ChapterItem {
    private String chaptersCode;
    private String chaptersTitle;
    private int nodeItemNums;

    public String getChaptersCode() {
        return chaptersCode;
    }

    public String getChaptersTitle() {
        return chaptersTitle;
    }

    public int getNodeItemNums() {
        return nodeItemNums;
    }
}
