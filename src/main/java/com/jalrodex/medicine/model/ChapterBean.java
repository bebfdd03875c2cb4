/*
 * Holds a course chapter and its video sections for a chapter list. Both classes are Serializable,
 * so a chapter can be written out together with its sections.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course: its sections, the media base address url and the open/closed state of the chapter row.
 */
public class ChapterBean implements Serializable {
    private String chapterName;
    private String url;
    /**
     * The only chapter field with a setter; it starts false, so a new chapter shows as closed
     * until setShow(true).
     */
    private boolean show;
    /**
     * For serialization to succeed, the list held here must itself be a Serializable
     * implementation, or null.
     */
    private List<VideoSectionItem> chapterlist;

    public String getChapterName() {
        return chapterName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<VideoSectionItem> getChapterlist() {
        return chapterlist;
    }

    /** One video section; mediaUrl is encoded with randomStr (UrlCipher); courseAuth "0" means it may be played. */
    public static class VideoSectionItem implements Serializable {
        /**
         * Fields without setters are read-only from Java and are null on a new instance.
         */
        private String sequenceNbr;
        private String sectionName;
        private String mediaUrl;
        private String randomStr;
        private String courseAuth;
        /**
         * downState and playState are ints that start at 0 and have setters, so list code can
         * update a section's state in place without replacing the object.
         */
        private int downState;
        private int playState;
        /**
         * A String status, separate from the two int states, and null until set.
         */
        private String status;

        public String getSequenceNbr() {
            return sequenceNbr;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getRandomStr() {
            return randomStr;
        }

        public String getCourseAuth() {
            return courseAuth;
        }

        public int getDownState() {
            return downState;
        }

        public void setDownState(int downState) {
            this.downState = downState;
        }

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int playState) {
            this.playState = playState;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
