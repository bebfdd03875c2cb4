/*
 * Draws one numbered circle per AnswerItem on the answer sheet, with the style chosen from the
 * item's state. A tap posts the item's question code on the default EventBus.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.binding.SheetChildItemBinding;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class SheetChildAdapter extends CommnBindRecycleAdapter<AnswerItem, SheetChildItemBinding> {


    public SheetChildAdapter(Context context, int layoutId, List<AnswerItem> beans) {
        super(context, layoutId, beans);
    }

    @Override
    protected void bindData(SheetChildItemBinding binding, ItemViewHolder holder, final AnswerItem answerItem, int position) {
        // The number shown comes from the item's own position plus one, not from the adapter
        // position.
        int current = answerItem.getPosition() + 1;
        binding.numberText.setText("" + current);
        int testMode = answerItem.getTestMode();
        // Text colour is reset to white on each bind, because a recycled view may still carry the
        // unanswered gray.
        binding.numberText.setTextColor(context.getResources().getColor(R.color.ffffff));
        // The current question's style takes precedence over any answer status.
        if (answerItem.isCurrentQuestin()) {
            binding.numberText.setBackgroundResource(R.drawable.comm_circle_ff8942_bg);
        } else {
            // Status -1 means unanswered: gray text on the unanswered background.
            if (-1 == answerItem.getStatus()) {
                binding.numberText.setTextColor(context.getResources().getColor(R.color.c7f7f7f));
                binding.numberText.setBackgroundResource(R.drawable.comm_circle_ffffff_bg);
            } else {
                // In testMode 0 the background depends on correctness, one for status 0 and
                // another for any other status. In any other mode, every answered item gets the
                // same fill.
                if (testMode == 0) {
                    if (answerItem.getStatus() == 0) {
                        binding.numberText.setBackgroundResource(R.drawable.comm_circle_71b374_bg);
                    } else {
                        binding.numberText.setBackgroundResource(R.drawable.comm_circle_f46b6b_bg);
                    }
                } else {
                    binding.numberText.setBackgroundResource(R.drawable.comm_full_f9bf3b_bg);
                }
            }
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message uses code 10005 and carries the question code, for a bus subscriber
                // to act on.
                EventMessage eventMessage = new EventMessage();
                eventMessage.code = 10005;
                eventMessage.data = answerItem.getQuestionCode();
                EventBus.getDefault().post(eventMessage);
            }
        });
    }
}
