/*
 * Describes one question-type block of a paper as plain mutable fields. It is Serializable, so
 * every field added later must be serializable too, or writing the object throws
 * NotSerializableException.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * One question type of a paper: its title, name, number of questions and total score.
 */
public class PagerIntroduce implements Serializable {
    private String questionTypeTitle;
    private String questionTypeName;
    /**
     * The count and the score sum are independent. A per-question score such as 50 / 25 = 2 is
     * left to callers, and nothing here guards against a count of 0.
     */
    private int questionCount;
    private int sumScore;

    public String getQuestionTypeTitle() {
        return questionTypeTitle;
    }

    public void setQuestionTypeTitle(String questionTypeTitle) {
        this.questionTypeTitle = questionTypeTitle;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getSumScore() {
        return sumScore;
    }

    public void setSumScore(int sumScore) {
        this.sumScore = sumScore;
    }

}
