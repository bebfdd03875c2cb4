package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * One entry of the question-bank grid: its title and icon (a drawable resource id).
 */
public class TkGridItemModel extends BaseObservable {
    private String title;
    private int imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }
}
