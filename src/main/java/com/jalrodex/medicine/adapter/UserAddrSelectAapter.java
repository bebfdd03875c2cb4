/*
 * Lists user addresses in a RecyclerView with edit, delete, set-default and row-click actions.
 * Each action reaches the base adapter's clickListener with the current layout position and a tag
 * string. isShowEdit switches between a manage mode, where the default address is tinted, and a
 * pick mode, where the address matching selectedAddress is tinted.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.UserAddrItemBinding;
import com.jalrodex.medicine.model.Addr;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class UserAddrSelectAapter extends CommnBindRecycleAdapter<Addr,UserAddrItemBinding> {

    private boolean isShowEdit;
    private String selectedAddress;
    public UserAddrSelectAapter(Context context, int layoutId, List<Addr> mDatas, boolean isShowEdit, String selectedAddress) {
        super(context, layoutId, mDatas);
        this.isShowEdit = isShowEdit;
        this.selectedAddress = selectedAddress;
    }

    @Override
    protected void bindData(final UserAddrItemBinding binding, final ItemViewHolder holder, final Addr item, final int position) {
        binding.setShowEdit(isShowEdit);
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from bind, so it follows
                // the row after items are inserted or removed; the listener tells the actions
                // apart by the tag.
                clickListener.onClick(v,holder.getLayoutPosition(),"edit");
            }
        });
        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v,holder.getLayoutPosition(),"del");
            }
        });
        boolean checkFlag = TextUtils.equals("Y", item.getIsDefault());
        // The button is disabled for the address already marked "Y", so only non-default rows can
        // send the "default" tag.
        binding.defaultButton.setEnabled(!checkFlag);
        binding.defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v,holder.getLayoutPosition(),"default");
            }
        });
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v,holder.getLayoutPosition(),"result");
            }
        });
        if(isShowEdit){
            binding.itemLayout.setBackgroundResource(TextUtils.equals("Y", item.getIsDefault()) ? R.color.fffff3 : R.color.ffffff);
        }else{
            // Name, phone and province are joined with no separator and the rest with single
            // spaces. Name N, phone 1, province P, city C, region R and detail D give "N1P C R D",
            // which must equal selectedAddress exactly for the row to be tinted.
            String address = item.getRecieverName() + item.getRecieverPhone() + item.getProvince() + " " + item.getCity() + " " + item.getRegion() + " " + item.getAddrDetail();
            binding.itemLayout.setBackgroundResource(!TextUtils.equals(address,selectedAddress) ? R.color.ffffff : R.color.fffff3);
        }
    }
}
