/*
 * Pairs an option's text with its checked state; check starts false, and nothing here links
 * options, so any number may be checked.
 */
package com.jalrodex.medicine.model;

/**
 * An option of a counseling question.
 */
public class AnswerItem2 {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
