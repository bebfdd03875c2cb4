/*
 * Backs a list of ChapterBean items that expand and collapse. Taps come back through onClick with
 * a tag, which sets the item's show flag and redraws the list.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ShiKanAdapter;
import com.jalrodex.medicine.binding.ShiKanBinding;
import com.jalrodex.medicine.model.ChapterBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.base.BaseViewModel;

public class ShiKanPresenter extends BaseViewModel<ShiKanBinding> implements CommnBindRecycleAdapter.OnItemClickListener {
    /**
     * Public list shared with the adapter. Callers fill it directly.
     */
    public List<ChapterBean> datas = new ArrayList<>();
    private ShiKanAdapter shiKanAdapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ChapterBean>>() {
    }.getType();

    public ShiKanAdapter getAdapter() {
        if (shiKanAdapter == null) {
            shiKanAdapter = new ShiKanAdapter(mContext, R.layout.item_shikan, datas);
        }
        // The listener is set on every call, including when an existing adapter is returned.
        shiKanAdapter.setOnClickListener(this);
        return shiKanAdapter;
    }

    @Override
    public void onClick(View view, int position, String tag) {
        // "-1" collapses the item, "+1" expands it
        if (TextUtils.equals("-1", tag)) {
            datas.get(position).setShow(false);
        } else if (TextUtils.equals("+1", tag)) {
            datas.get(position).setShow(true);
        }
        // The whole list is redrawn on every tap, even for tags other than "-1" and "+1".
        shiKanAdapter.notifyDataSetChanged();

    }
}
