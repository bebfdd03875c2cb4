package com.jalrodex.medicine.model;

import java.util.List;

/**
 * One page of the question-bank entry grid.
 */
public class TkGridRowModel {
    private List<TkGridItemModel> items;

    public List<TkGridItemModel> getItems() {
        return items;
    }

    public void setItems(List<TkGridItemModel> items) {
        this.items = items;
    }

}
