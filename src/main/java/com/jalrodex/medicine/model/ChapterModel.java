/*
 * Describes one chapter of a course or lecture tree with its sections; apart from the show flag,
 * every field is read-only from Java and stays null until filled.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * A chapter of the course/lecture tree with its sections; {@code show} is the row's expanded flag.
 */
public class ChapterModel {
    private String chaptersCode;
    private String chaptersTitle;
    private String lecturePayType;
    private String lectureUrl;
    private List<ChapterSection> child;
    /**
     * Starts false, so a new chapter row is collapsed until setShow(true); this is the only field
     * here that Java code can change.
     */
    private boolean show;

    public String getChaptersCode() {
        return chaptersCode;
    }

    public String getChaptersTitle() {
        return chaptersTitle;
    }

    public String getLecturePayType() {
        return lecturePayType;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public List<ChapterSection> getChild() {
        return child;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * A section of a chapter.
     */
    public static class ChapterSection {
        /**
         * Each section carries its own payType, separate from the chapter's lecturePayType, and
         * neither is checked against the other here.
         */
        private String sectionCode;
        private String sectionName;
        private String payType;

        public String getSectionCode() {
            return sectionCode;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getPayType() {
            return payType;
        }
    }
}
