/*
 * Exposes a paper result through getters only; no outer field has a setter. The values can
 * therefore only be assigned by code that writes private fields directly, such as reflection-based
 * deserialization. Each QuestionTypeItem in returnList gives the figures for one question type.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * Result of a paper: score, counts and one row per question type.
 */
public class PaperStatistics {
    /**
     * The right, wrong and undone counts are separate ints, and nothing here checks that they add
     * up to any total.
     */
    private int totalScore;
    private int rightNum;
    private int errorNum;
    private int undoNum;
    /**
     * Accuracy is kept as text, unlike the int counts, so no arithmetic can be done on it without
     * parsing first.
     */
    private String accuracy;
    private List<QuestionTypeItem> returnList;

    public int getTotalScore() {
        return totalScore;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public int getUndoNum() {
        return undoNum;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public List<QuestionTypeItem> getReturnList() {
        return returnList;
    }

    /**
     * Right and wrong answers of one question type.
     */
    public static class QuestionTypeItem {
        private String questionType;
        private String questionName;
        /**
         * Here the counts are Strings, not ints as in the outer class. Summing them needs parsing,
         * and Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        private String correctNum;
        private String errorNum;
        private String accuracy;

        public String getQuestionType() {
            return questionType;
        }

        public String getQuestionName() {
            return questionName;
        }

        /**
         * This is the only setter in the file, so questionName is the one value a caller can
         * replace after the object is filled.
         */
        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }

        public String getCorrectNum() {
            return correctNum;
        }

        public String getErrorNum() {
            return errorNum;
        }

        public String getAccuracy() {
            return accuracy;
        }
    }
}
