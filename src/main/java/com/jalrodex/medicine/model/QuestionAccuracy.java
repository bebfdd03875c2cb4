/*
 * Maps a chapter-practice accuracy result onto fields that have getters only. The overall figure
 * is a plain int, and each list entry carries the counts for one question type. The fields of
 * other types stay at 0, so a caller must read the fields matching the entry's type.
 */
package com.jalrodex.medicine.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accuracy of a chapter practice: overall and per question type.
 */
public class QuestionAccuracy {
    /**
     * This is a single int with no scale or range checked here.
     */
    private int allaccuracy;
    private List<QuestionAccuracyItem> list;

    public int getAllaccuracy() {
        return allaccuracy;
    }

    public List<QuestionAccuracyItem> getList() {
        return list;
    }

    /**
     * Right/total counts and accuracy of one question type; only the fields of its type are set.
     */
    public static class QuestionAccuracyItem {
        private String type;
        /**
         * Several int fields share one declaration per question type. Each group holds the correct
         * count, total count and accuracy for that type, and no ratio is recomputed here.
         */
        private int correctSingle, single, singleAccuracy;
        private int correctDouble, doubleAccuracy;
        /**
         * "double" is a Java keyword and cannot name a field. This annotation makes Gson read and
         * write the JSON key "double" into double_, and getDouble exposes it.
         */
        @SerializedName("double")
        private int double_;
        private int correctNon, non, nonAccuracy;

        public String getType() {
            return type;
        }

        public int getCorrectSingle() {
            return correctSingle;
        }

        public int getSingle() {
            return single;
        }

        public int getSingleAccuracy() {
            return singleAccuracy;
        }

        public int getCorrectDouble() {
            return correctDouble;
        }

        public int getDouble() {
            return double_;
        }

        public int getDoubleAccuracy() {
            return doubleAccuracy;
        }

        public int getCorrectNon() {
            return correctNon;
        }

        public int getNon() {
            return non;
        }

        public int getNonAccuracy() {
            return nonAccuracy;
        }
    }
}
