/*
 * Feeds chapter sections into a ListAdapter and forwards taps on an item to the view. getAdatper
 * must run before setListData, because setListData notifies the adapter it creates.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ChapterListAdapter;
import com.jalrodex.medicine.binding.VideoListBinding;
import com.jalrodex.medicine.model.ChapterModel.ChapterSection;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.base.BaseViewModel;

public class VideoListPresenter extends BaseViewModel<VideoListBinding> implements BindingListAdapter.OnItemClickListener {

    private ChapterListAdapter adatper;
    private List<ChapterSection> data = new ArrayList<>();

    /**
     * Adds to the existing sections instead of replacing them. A null or empty list leaves the
     * data and view untouched.
     */
    public void setListData(List<ChapterSection> chapters) {
        if (null != chapters && chapters.size() > 0) {
            data.addAll(chapters);
            adatper.notifyDataSetChanged();
        }
    }

    public ListAdapter getAdatper() {
        if (null == adatper) {
            adatper = new ChapterListAdapter(mContext, R.layout.tk_vediolist_item, data);
            adatper.setOnClickListener(this);
        }
        return adatper;
    }

    @Override
    public void onClick(View view, int position, String tag) {
        if (TextUtils.equals("item", tag)) {
            // Only the "item" tag forwards the section, with code 1; other tags are ignored.
            updataView.onDataUpdate(data.get(position), 1);
        }
    }
}
