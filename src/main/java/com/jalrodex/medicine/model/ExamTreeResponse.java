/*
 * Models a two-part answer: a tree of industry nodes, each with its own exam list, plus a flat
 * list of common exams. All fields are read-only except each node's show flag, which code flips to
 * track expansion. The getters return the stored lists themselves.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * The industry tree with its exams and the common exams (selecttheexamsofwelcome).
 */
public class ExamTreeResponse {
    private List<ExamTreeNode> tree;
    private List<CommonExam> commonExamsList;

    public List<ExamTreeNode> getTree() {
        return tree;
    }

    public List<CommonExam> getCommonExamsList() {
        return commonExamsList;
    }

    public static class ExamTreeNode {
        private String industryName;
        private String iconN;
        private String iconP;
        /** Expanded on screen; kept by the client only. */
        private boolean show;
        /**
         * Inside ExamTreeNode the name ExamItem resolves to the nested class below, not to the
         * top-level ExamItem of the same package. This list therefore holds the nested type with
         * its isexam and industryCode fields.
         */
        private List<ExamItem> child;

        public String getIndustryName() {
            return industryName;
        }

        public String getIconN() {
            return iconN;
        }

        public String getIconP() {
            return iconP;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public List<ExamItem> getChild() {
            return child;
        }

        public static class ExamItem {
            private String examName;
            private String examCode;
            private String sequenceNbr;
            private String isexam;
            private String industryCode;

            public String getExamName() {
                return examName;
            }

            public String getExamCode() {
                return examCode;
            }

            public String getSequenceNbr() {
                return sequenceNbr;
            }

            public String getIsexam() {
                return isexam;
            }

            public String getIndustryCode() {
                return industryCode;
            }
        }
    }

    /**
     * CommonExam carries only name, code and sequence number, a subset of the nested ExamItem's
     * fields, so one cannot stand in for the other.
     */
    public static class CommonExam {
        private String examName;
        private String examCode;
        private String sequenceNbr;

        public String getExamName() {
            return examName;
        }

        public String getExamCode() {
            return examCode;
        }

        public String getSequenceNbr() {
            return sequenceNbr;
        }
    }
}
