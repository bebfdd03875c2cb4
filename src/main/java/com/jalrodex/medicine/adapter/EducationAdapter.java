/*
 * Shows a list of answer choices, each a name with a checked or unchecked icon, and lets a tap
 * select it either exclusively or as a toggle, depending on the single flag given at construction.
 * Click handlers change the check state on the shared AnswerItem2 objects and then redraw the
 * list. getSelectedNames later reads those same objects to build its result string.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.EducationItemBinding;
import com.jalrodex.medicine.model.AnswerItem2;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class EducationAdapter extends CommnBindRecycleAdapter<AnswerItem2, EducationItemBinding> {
    /**
     * Keeps the list given to the constructor; clicks change its items in place.
     */
    private List<AnswerItem2> answerItems;
    /**
     * Set once at construction; it decides both the click behaviour and the format
     * getSelectedNames returns.
     */
    private  boolean singleChoice;
    private String selectedName="";
    public EducationAdapter(Context context, int layoutId, List<AnswerItem2> items, boolean  single) {
        super(context, layoutId, items);
        answerItems = items;
        singleChoice = single;
    }

    @Override
    protected void bindData(final EducationItemBinding binding, final ItemViewHolder holder, final AnswerItem2 item, final int position) {
        binding.tvName.setText(item.getName());
        // The icon follows isCheck on every bind, so the notifyDataSetChanged after a click is
        // what repaints it.
        binding.tvName.setCompoundDrawablesWithIntrinsicBounds( item.isCheck() ? R.mipmap.icon_already_chosen: R.mipmap.icon_unselected,0, 0,0);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout position minus one gives the list index, so layout position 1 maps to
                // item 0.
                int nowPosition = holder.getLayoutPosition() - 1;
             if (singleChoice) {
                for (int i = 0; i < answerItems.size(); i++) {
                    answerItems.get(i).setCheck(i == nowPosition);
                }
            } else {
               answerItems.get(nowPosition).setCheck(!answerItems.get(nowPosition).isCheck());
            }
           notifyDataSetChanged();
            }
        });

    }

    public String getSelectedNames()
    {
        // In single-choice mode the result is the first checked name with no separator. Otherwise
        // each checked name is followed by "####", so checks on A and C give "A####C####". With
        // nothing checked the result is an empty string.
        selectedName = "";
        for(int i=0;i<answerItems.size();i++)
        {
            if (answerItems.get(i).isCheck())
            {
                if (singleChoice)
                {selectedName= answerItems.get(i).getName();
                     break;
                }
                selectedName+= answerItems.get(i).getName()+"####";
            }

        }

        return selectedName;
    }

}
