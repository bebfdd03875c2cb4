package com.jalrodex.medicine.model;

import java.util.List;

/**
 * Study report of one subject: questions practised, accuracy and wrong answers, each with its
 * change against the week before (percent), and the scores of the recent weeks.
 */
public class StudyReportResult {
    private int practiceNum;
    private int accuracyRate;
    private int errorNum;
    private int practiceUp;
    private int accuracyUp;
    private int errorDown;
    private List<WeekScore> trend;

    public int getPracticeNum() {
        return practiceNum;
    }

    public int getAccuracyRate() {
        return accuracyRate;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public int getPracticeUp() {
        return practiceUp;
    }

    public int getAccuracyUp() {
        return accuracyUp;
    }

    public int getErrorDown() {
        return errorDown;
    }

    public List<WeekScore> getTrend() {
        return trend;
    }

    /**
     * Score of one week; contrast is 1 (rise), -1 (decline) or 0 against the week before.
     */
    public static class WeekScore {
        private String week;
        private int score;
        private int contrast;

        public String getWeek() {
            return week;
        }

        public int getScore() {
            return score;
        }

        public int getContrast() {
            return contrast;
        }
    }
}
