/*
 * Binds year-list papers to the same card layout as VIP papers: cover, name, learner count and
 * validity range. No status icon is set, and the learner count keeps the visibility set in the
 * layout. A tap checks the network first and the tourist flag second, then opens
 * TestPaperDetailActivity; the pay status is not checked.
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

public class YearTopicAdapter extends CommnBindRecycleAdapter<Paper, VipTopicItemBinding> {
    private String pagerType;
    public YearTopicAdapter(Context context, int layoutId, List<Paper> mDatas, String pagerType) {
        super(context, layoutId, mDatas);
        this.pagerType = pagerType;
    }

    @Override
    protected void bindData(VipTopicItemBinding binding, ItemViewHolder holder, final Paper paper, int position) {
        GlideUtils.loadImage(context, paper.getPaperImg(),binding.paperImage,0,new GlideRoundTransform(context));
        binding.paperName.setText(paper.getPaperName());
        binding.learnNumber.setText(paper.getLearnNumber() + "人在学习");
        String tempDate = "有效期：";
        // Same formatting as VipTopicAdapter: dashes become dots and the two dates are joined by a
        // dash after the validity prefix.
        String currPager = tempDate + (paper.getEffectDate().replace("-", ".") + "-" + paper.getExpireDate().replace("-", "."));
        binding.validDate.setText(currPager);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike VipTopicAdapter, the network is checked before the tourist flag, so an
                // offline tourist sees the no-network toast.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShort(R.string.noNet);
                }else if(TextUtils.equals(SpManager.getLString("touristUser"), "true")){
                    // The toast's callback opens LoginActivity with isToMain set to true.
                    ToastUtil.showToastCallBack(context.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                        @Override
                        public void doCallBack() {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isToMain",true);
                            context.startActivity(intent);
                        }
                    });
                }else{
                    // Extras use the same keys as VipTopicAdapter, including the "pagerType"
                    // spelling, and isCollection is false here.
                    Intent intent = new Intent(context, TestPaperDetailActivity.class);
                    intent.putExtra("sequenceNBR", paper.getSequenceNbr());
                    intent.putExtra("agencyCode", paper.getAgencyCode());
                    intent.putExtra("paperCode", paper.getPaperCode());
                    intent.putExtra("pagerType",paper.getPaperType());
                    intent.putExtra("isCollection",false);
                    intent.putExtra("sharePaper", paper.isSharePaper());
                    context.startActivity(intent);
                }
            }
        });
    }
}
