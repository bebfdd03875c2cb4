package com.jalrodex.medicine.model;

import java.util.List;

/**
 * The pages of the question-bank entry grid.
 */
public class TkHeaderGridData {
    private List<TkGridRowModel> rowList;

    public List<TkGridRowModel> getRowList() {
        return rowList;
    }

    public void setRowList(List<TkGridRowModel> rowList) {
        this.rowList = rowList;
    }

}
