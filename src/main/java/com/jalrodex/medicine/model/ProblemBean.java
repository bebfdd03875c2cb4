/*
 * Holds one question as a mutable, Serializable bean, with a plain getter and setter per field and
 * no parsing anywhere. selectItem and answer stay raw Strings, so reading the option array and
 * splitting the answer are left to callers. Every field is a String or an int, and both serialize;
 * a new field of a non-serializable type would make serialization throw NotSerializableException.
 * No serialVersionUID is declared, so changing the field list changes the derived one and breaks
 * reading objects written before.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;

/**
 * One question: type (SINGLE_CHOICE, MULTIPLE_CHOICE, UNDEFIN_CHOICE, NON_CHOICE, SAQ, SHIWU_CHOICE),
 * stem, options (selectItem: JSON array of {optionContext}), answer ("1,3": option numbers from 1),
 * analysis, and the statistics and state shown with it.
 */
public class ProblemBean implements Serializable {
    private String sequenceNbr;
    private String questionCode;
    /**
     * The type is compared as plain text, so a misspelt or unknown code is stored without any
     * error.
     */
    private String typeCode;
    private String title;
    private String bigTitle;
    private String description;
    /**
     * The JSON stays unparsed here, so a malformed array only fails where a caller parses it.
     */
    private String selectItem;
    /**
     * Worked example: "1,3" split on commas gives "1" and "3", the first and third options.
     * Because the numbers count from 1, indexing a zero-based option list needs 1 subtracted from
     * each, giving 0 and 2.
     */
    private String answer;
    private String analyzeText;
    private String nodeId;
    private String nodeType;
    private String bigCode;
    private String labelCode;
    private String sourceDatabase;
    /**
     * The level is a String, not a number, so ordering questions by it is textual unless a caller
     * converts it.
     */
    private String diffcultyLevel;
    /**
     * The ints from here on all default to 0 when never set. An absent value therefore cannot be
     * told apart from an explicit 0.
     */
    private int done;
    private int accuracy;
    private int iscollect;
    private int status;
    /**
     * This value is stored and serialized along with the question data, and the bean applies no
     * range to it.
     */
    private int textSize;

    public String getSequenceNbr() {
        return sequenceNbr;
    }

    public void setSequenceNbr(String sequenceNbr) {
        this.sequenceNbr = sequenceNbr;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalyzeText() {
        return analyzeText;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getBigCode() {
        return bigCode;
    }

    public void setBigCode(String bigCode) {
        this.bigCode = bigCode;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getSourceDatabase() {
        return sourceDatabase;
    }

    public void setSourceDatabase(String sourceDatabase) {
        this.sourceDatabase = sourceDatabase;
    }

    public String getDiffcultyLevel() {
        return diffcultyLevel;
    }

    public void setDiffcultyLevel(String diffcultyLevel) {
        this.diffcultyLevel = diffcultyLevel;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
