/*
 * Binds RecyclerView rows by casting each holder to ItemViewHolder and passing it to bindItem,
 * which fetches the ListItem at that position from the inherited items list.
 */
package library.adapter;

import android.support.v7.widget.RecyclerView;

import library.adapter.baseadapter.recyclerbasic.BasicRecycleAdapter;
import library.base.ListItem;

public class TestRecycle extends BasicRecycleAdapter {
    @Override
    public void bindItem(ItemViewHolder viewHolder, int position) {
        ListItem listItem = (ListItem) items.get(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }



}
