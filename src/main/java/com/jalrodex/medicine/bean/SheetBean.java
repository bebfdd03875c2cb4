package com.jalrodex.medicine.bean;

import com.jalrodex.medicine.model.AnswerItem;

import java.util.List;

/**
 * One section of the answer sheet: the question type's name, its count and the answer cards of
 * its questions.
 */
public class SheetBean {
    private String questionName;
    private int questionCount;
    private List<AnswerItem> pagerStatuses;

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public List<AnswerItem> getPagerStatuses() {
        return pagerStatuses;
    }

    public void setPagerStatuses(List<AnswerItem> pagerStatuses) {
        this.pagerStatuses = pagerStatuses;
    }
}
