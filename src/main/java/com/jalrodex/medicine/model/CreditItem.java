/*
 * Plain bean for one credit record: a text channel and date around an int score, each with a
 * getter and setter and no checks, so score takes any int, negatives included.
 */
package com.jalrodex.medicine.model;

/**
 * A credit record: where it came from, the score and when.
 */
public class CreditItem {
    private String channel;
    private int score;
    private String recDate;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }
}
