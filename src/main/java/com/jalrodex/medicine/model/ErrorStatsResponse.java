package com.jalrodex.medicine.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrong questions of the user by type: the list holds single, multiple and non-choice counts.
 */
public class ErrorStatsResponse {
    private List<ErrorStats> list;

    public List<ErrorStats> getList() {
        return list;
    }

    public static class ErrorStats {
        private int single;
        @SerializedName("double")
        private int double_;
        private int non;

        public int getSingle() {
            return single;
        }

        public int getDouble() {
            return double_;
        }

        public int getNon() {
            return non;
        }
    }
}
