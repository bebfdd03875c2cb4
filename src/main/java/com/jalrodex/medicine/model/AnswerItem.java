/*
 * Records one question's place and result on an answer card, and is Serializable so a whole card
 * can be written out with standard Java serialization.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * Answer card of one question: -1 unanswered, 0 right, 1 wrong.
 */
public class AnswerItem implements Serializable {
    private String questionCode;
    private String typeCode;
    /**
     * Defaults to 0 on a new instance, which reads as right, so an unanswered entry needs
     * setStatus(-1) explicitly.
     */
    private int status;
    private int position;
    private int testMode;
    /**
     * Defaults to false; nothing here keeps more than one item of a card from being marked
     * current.
     */
    private boolean currentQuestin;

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public boolean isCurrentQuestin() {
        return currentQuestin;
    }

    public void setCurrentQuestin(boolean currentQuestin) {
        this.currentQuestin = currentQuestin;
    }

}
