/*
 * Raw-typed BasicRecycleAdapter whose onBindViewHolder forwards each row to bindItem.
 */
package library.adapter.baseadapter.recyclerbasic;

import android.support.v7.widget.RecyclerView;

import library.base.ListItem;

public class TestRecycle extends BasicRecycleAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {

        // Items are Object under the raw type, so each must be a ListItem or this cast throws.
        ListItem item = ((ListItem) items.get(position));

    }
}
