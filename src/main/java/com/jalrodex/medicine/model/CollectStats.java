/*
 * Holds four pairs of int counters, one pair for each question type (Single, Double, Non, Big);
 * each pair has a true count and a collect count. The class is a plain mutable bean: every getter
 * returns its field and every setter overwrites it, with no logic in between.
 */
package com.jalrodex.medicine.model;

/**
 * Collected questions of one type and how many of them were answered right.
 */
public class CollectStats {
    /**
     * All counters start at 0 until set. The setters store any int as given, negatives included,
     * and nothing keeps a true count at or below its matching collect count, so callers fill each
     * pair together.
     */
    private int trueSingleNum;
    private int collectSingle;
    private int trueDoubleNum;
    private int collectDouble;
    private int trueNonNum;
    private int collectNon;
    private int trueBigNum;
    private int collectBig;

    public int getTrueSingleNum() {
        return trueSingleNum;
    }

    public void setTrueSingleNum(int trueSingleNum) {
        this.trueSingleNum = trueSingleNum;
    }

    public int getCollectSingle() {
        return collectSingle;
    }

    public void setCollectSingle(int collectSingle) {
        this.collectSingle = collectSingle;
    }

    public int getTrueDoubleNum() {
        return trueDoubleNum;
    }

    public void setTrueDoubleNum(int trueDoubleNum) {
        this.trueDoubleNum = trueDoubleNum;
    }

    public int getCollectDouble() {
        return collectDouble;
    }

    public void setCollectDouble(int collectDouble) {
        this.collectDouble = collectDouble;
    }

    public int getTrueNonNum() {
        return trueNonNum;
    }

    public void setTrueNonNum(int trueNonNum) {
        this.trueNonNum = trueNonNum;
    }

    public int getCollectNon() {
        return collectNon;
    }

    public void setCollectNon(int collectNon) {
        this.collectNon = collectNon;
    }

    public int getTrueBigNum() {
        return trueBigNum;
    }

    public void setTrueBigNum(int trueBigNum) {
        this.trueBigNum = trueBigNum;
    }

    public int getCollectBig() {
        return collectBig;
    }

    public void setCollectBig(int collectBig) {
        this.collectBig = collectBig;
    }

}
