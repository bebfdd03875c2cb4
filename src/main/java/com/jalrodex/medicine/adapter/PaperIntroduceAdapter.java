/*
 * Lists a paper's question types. Each row shows the type title and a description made from the
 * type name, question count and total score, joined by three string resources. The divider is
 * hidden on the last row and takes the title's width after layout.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.PaperHolder;
import com.jalrodex.medicine.model.PagerIntroduce;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class PaperIntroduceAdapter extends BindingListAdapter<PagerIntroduce, PaperHolder> {

    /**
     * Kept so bindItem can look up string resources.
     */
    public Context adapterContext;

    private List<PagerIntroduce> dataList;

    public PaperIntroduceAdapter(Context context, int layoutResId, List<PagerIntroduce> items) {
        super(context, layoutResId, items);
        this.adapterContext = context;
        this.dataList = items;
    }

    @Override
    protected void bindItem(final PaperHolder holder, final int itemPosition, PagerIntroduce introduce) {
        String typeName = introduce.getQuestionTypeName();
        int questionCount = introduce.getQuestionCount();
        int sumScore = introduce.getSumScore();//总分
        // The resources are fetched on every bind and interleaved as name, one, count, two, score,
        // three. A type "X" with 10 questions and 20 points reads X{one}10{two}20{three}.
        String contentOne = adapterContext.getResources().getString(R.string.pagerContentOne);
        String contentTwo = adapterContext.getResources().getString(R.string.pagerContentTwo);
        String contentThree = adapterContext.getResources().getString(R.string.pagerContentThree);


        //试卷 题型标题，题目数量、分值
        holder.divider.setVisibility(itemPosition == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        holder.titleText.setText(introduce.getQuestionTypeTitle());
        holder.descText.setText(typeName + contentOne + questionCount + contentTwo + sumScore + contentThree);
        // Posting defers the copy until after the current layout pass. It copies the title's width
        // layout param, which may be a sizing constant rather than pixels; holder is final so the
        // Runnable can use it.
        holder.divider.post(new Runnable() {
            @Override
            public void run() {
                holder.divider.getLayoutParams().width = holder.titleText.getLayoutParams().width;
            }
        });
    }
}
