package com.jalrodex.medicine.model;

import java.util.List;

/**
 * The VIP papers of a subject, whether the user has paid (pay != 0) and the price in cents.
 */
public class VipModel {
    private List<Paper> papers;
    private int pay;
    private int price;

    public List<Paper> getPapers() {
        return papers;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
