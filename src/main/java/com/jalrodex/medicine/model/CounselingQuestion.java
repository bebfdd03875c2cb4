package com.jalrodex.medicine.model;

/**
 * A counseling question; answer holds its options separated by "####".
 */
public class CounselingQuestion {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
