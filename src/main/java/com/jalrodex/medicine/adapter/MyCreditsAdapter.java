/*
 * Lists credit records, each showing its channel, its score inside a "累积…分" label and a shortened
 * record date.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.binding.MyCreditsItemBinding;
import com.jalrodex.medicine.model.CreditItem;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class MyCreditsAdapter extends CommnBindRecycleAdapter<CreditItem, MyCreditsItemBinding> {
    public MyCreditsAdapter(Context context, int layoutId, List<CreditItem> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindData(MyCreditsItemBinding binding, ItemViewHolder holder, CreditItem item, int position) {
        // Keeps the text before the first space and turns each '-' into '.', so a "Y-M-D h:m:s"
        // value becomes "Y.M.D". Without a space the whole string is kept, and a null date throws.
        String mDate=item.getRecDate().split(" ")[0].replace("-",".");
        binding.tvChannel.setText(item.getChannel());
        binding.tvScore.setText("累积"+item.getScore()+"分");
        binding.tvDate.setText(mDate);


        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
