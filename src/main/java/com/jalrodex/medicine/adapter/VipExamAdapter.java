/*
 * Binds papers to rows in one of two layouts chosen by collectionMode. A collection row shows the
 * paper name and the date part of its creation time; a paper row shows the name and a status icon
 * that depends on paySuspended. A tap opens TestPaperDetailActivity with the paper's identifiers
 * only when paySuspended is true; otherwise it shows a toast.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.VipExamItemBinding;
import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.view.activity.TestPaperDetailActivity;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.tools.ToastUtil;

public class VipExamAdapter extends CommnBindRecycleAdapter<Paper, VipExamItemBinding> {
    /**
     * Stays false until setPaySuspended is called. The click handler reads it again at click time,
     * so a change affects rows already bound, while their icons change only on the next bind.
     */
    private boolean paySuspended;
    private boolean collectionMode;
    public VipExamAdapter(Context context, int layoutId, List<Paper> mDatas, boolean collectionMode) {
        super(context, layoutId, mDatas);
        this.collectionMode = collectionMode;
    }

    @Override
    protected void bindData(VipExamItemBinding binding, ItemViewHolder holder, final Paper item, int position) {
        if (collectionMode) {
            String date = "";
            String allTime = item.getCreateDate();
            // Keeps the text before the first space, so a value "D T" becomes "D"; a value with no
            // space gives an empty date.
            date = allTime.contains(" ") ?  allTime.split(" ")[0] : "";
            binding.collectionPaperName.setText(item.getPaperName());
            binding.collectionDate.setText(date);
        } else {
            binding.paperName.setText(item.getPaperName());
            binding.statusIcon.setImageResource(paySuspended ? R.mipmap.icon_vip_suspend : R.mipmap.icon_vip_lock);
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paySuspended) {
                    ToastUtil.showShort(R.string.unPayPager);
                } else{
                    Intent intent = new Intent(context, TestPaperDetailActivity.class);
                    // In collection mode no sequence number is passed, and isCollection is sent as
                    // true.
                    if (!collectionMode) {
                        intent.putExtra("sequenceNBR", item.getSequenceNbr());
                    }
                    intent.putExtra("agencyCode", item.getAgencyCode());
                    intent.putExtra("paperCode", item.getPaperCode());
                    intent.putExtra("pagerType", item.getPaperType());
                    intent.putExtra("sharePaper", item.isSharePaper());
                    intent.putExtra("isCollection",collectionMode);
                    context.startActivity(intent);
                }
            }
        });
    }

    public void setPaySuspended(boolean paySuspended) {
        this.paySuspended = paySuspended;
    }
}
