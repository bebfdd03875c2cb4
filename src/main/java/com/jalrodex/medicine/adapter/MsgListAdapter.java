/*
 * Shows message rows of date, title and body, where the title and body are read from a JSON string
 * held in each message.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.MsgItemBinding;
import com.jalrodex.medicine.model.MsgInfo;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListAdapter extends CommnBindRecycleAdapter<MsgInfo, MsgItemBinding> {
    public MsgListAdapter(Context context, int layoutId, List<MsgInfo> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindData(MsgItemBinding binding, ItemViewHolder holder, MsgInfo item, int position) {
        // Only the row at layout position 1 gets 25dp of top padding. Every other row gets zero,
        // so a recycled view loses padding it carried from that row.
        binding.tvDate.setPadding(0, holder.getLayoutPosition() == 1 ? context.getResources().getDimensionPixelSize(R.dimen.dimen_25dp) : 0, 0, 0);
        binding.tvDate.setText(item.getRecDate());
        try {
            // The message's pushMsg text is parsed as JSON; optString yields an empty string when
            // the msgTitle or pushMsg key is missing.
            JSONObject jsonObject = new JSONObject(item.getPushMsg());
            binding.tvTitle.setText(jsonObject.optString("msgTitle"));
            binding.tvContent.setText(jsonObject.optString("pushMsg"));
        } catch (JSONException e) {
            // On unparsable JSON the title and content are cleared.
            e.printStackTrace();
            binding.tvTitle.setText("");
            binding.tvContent.setText("");
        }
    }
}
