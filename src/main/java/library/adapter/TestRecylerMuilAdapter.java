/*
 * A multi-style RecyclerView example adapter: onBindViewHolder casts each holder to ItemViewHolder
 * and forwards it, with its position, to bindItem.
 */
package library.adapter;

import android.support.v7.widget.RecyclerView;

import library.adapter.baseadapter.recyclerbasic.BasicRecycleAdapter;

/**
 * RecyclerView 多样式范例
 */

public class TestRecylerMuilAdapter extends BasicRecycleAdapter {
    @Override
    public void bindItem(ItemViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
}
