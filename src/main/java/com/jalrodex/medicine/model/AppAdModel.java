/*
 * Wraps a list of ad entries, each with a sequence number and a media address.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * The ads of one ad module (e.g. VIP_PAPER).
 */
public class AppAdModel {
    /**
     * Null until setModules is called.
     */
    private List<AppAdModule> modules;

    public List<AppAdModule> getModules() {
        return modules;
    }

    public void setModules(List<AppAdModule> modules) {
        this.modules = modules;
    }

    /**
     * Has no setters, so from Java its two fields can only be read, and they are null on a new
     * instance.
     */
    public static class AppAdModule {
        private String sequenceNbr;
        private String mediaUrl;

        public String getSequenceNbr() {
            return sequenceNbr;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }
    }
}
