/*
 * Binds VIP papers to cards showing a rounded cover image, the name, the learner count and the
 * validity range, and picks the status icon from the pay status. A tap checks, in order, that the
 * pay status is not 1, that SpManager does not mark the user as a tourist, and that the network is
 * available. Only then does it open TestPaperDetailActivity with the paper's identifiers.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.VipTopicItemBinding;
import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.TestPaperDetailActivity;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;

public class VipTopicAdapter extends CommnBindRecycleAdapter<Paper, VipTopicItemBinding> {

    public VipTopicAdapter(Context context, int layoutId, List<Paper> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindData(VipTopicItemBinding binding, ItemViewHolder holder, final Paper paper, int position) {
        // The learner count text is filled in below, but this call keeps it invisible in every
        // row.
        binding.learnNumber.setVisibility(View.INVISIBLE);
        GlideUtils.loadImage(context, paper.getPaperImg(), binding.paperImage, 0, new GlideRoundTransform(context));
        binding.paperName.setText(paper.getPaperName());
        binding.learnNumber.setText(paper.getLearnNumber() + "人在学习");
        String tempDate = "有效期：";
        // Dashes in both dates become dots and the two dates are joined by a dash: effect date
        // "A-B-C" and expire date "D-E-F" show as "A.B.C-D.E.F" after the prefix.
        String currPager = tempDate + (paper.getEffectDate().replace("-", ".") + "-" + paper.getExpireDate().replace("-", "."));
        binding.validDate.setText(currPager);
        // Only pay status 0 gets the practice icon; any other value shows the lock, but only 1
        // blocks the tap.
        binding.statusIcon.setImageResource(paper.getPayStatus() == 0 ? R.mipmap.icon_practice : R.mipmap.icon_vip_lock);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(paper.getPayStatus()==1){
                    ToastUtil.showShort(R.string.unPayVipNotice);
                }else if(TextUtils.equals(SpManager.getLString("touristUser"), "true")){
                    // Tourist users see a toast whose callback opens LoginActivity with isToMain
                    // set to true; the 2 is passed to ToastUtil unchanged.
                    ToastUtil.showToastCallBack(context.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                        @Override
                        public void doCallBack() {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isToMain",true);
                            context.startActivity(intent);
                        }
                    });
                }else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, TestPaperDetailActivity.class);
                        intent.putExtra("sequenceNBR", paper.getSequenceNbr());
                        intent.putExtra("agencyCode", paper.getAgencyCode());
                        intent.putExtra("paperCode", paper.getPaperCode());
                        intent.putExtra("pagerType", paper.getPaperType());
                        intent.putExtra("isCollection",false);
                        intent.putExtra("sharePaper", paper.isSharePaper());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showShort(R.string.noNet);
                    }
                }
            }
        });
    }
}
