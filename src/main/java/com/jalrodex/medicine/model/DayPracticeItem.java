/*
 * Plain bean with getter and setter pairs for two labels, a longer fullDate text and a today flag.
 * Nothing derives date or weekName from fullDate, so the caller sets all three together; today
 * stays false until set.
 */
package com.jalrodex.medicine.model;

/**
 * One day tab of the daily practice.
 */
public class DayPracticeItem {
    private String date;
    private String weekName;
    private String fullDate;
    private boolean today;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
