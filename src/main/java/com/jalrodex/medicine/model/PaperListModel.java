/*
 * Holds a list of Paper by reference: setPapers stores the given list and getPapers returns that
 * same list, which is null until set.
 */
package com.jalrodex.medicine.model;

import java.util.List;

/**
 * A page of papers.
 */
public class PaperListModel {
    private List<Paper> papers;

    public List<Paper> getPapers() {
        return papers;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }

}
