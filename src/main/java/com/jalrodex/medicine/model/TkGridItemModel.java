package com.jalrodex.medicine.model;

import android.databinding.BaseObservable;

/**
 * An entry of an icon grid: title, icon resource and the id of the function it opens.
 */
public class TkGridItemModel extends BaseObservable {
    private String title;
    private int imgUrl;
    private String id;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
