/*
 * Builds a full-screen, focusable popup from exam_select_pop and feeds its ListView through an
 * ExamTextAdapter. The adapter reads examList, so setExamList refills that list in place and
 * notifies the adapter. Row clicks and title clicks are handed to listeners supplied from outside,
 * while a click on the bare root dismisses the popup.
 */
package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ExamTextAdapter;
import com.jalrodex.medicine.model.ExamItem;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

/**
 * Drop-down list of the exams to switch to (layout exam_select_pop, rows examhomeselect_item).
 * A row reports its position with an empty tag; the title line asks for another exam group;
 * a touch on the dimmed area closes it.
 */
public class ExamPopupWindow extends PopupWindow {
    /**
     * Owned by the popup and shared with the adapter by reference, so it must be changed in place
     * and never replaced.
     */
    private final List<ExamItem> examList = new ArrayList<>();
    private final ExamTextAdapter adapter;
    private final TextView selectTitle;

    public ExamPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.exam_select_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background drawable is set so that outside touches dismiss the popup and
        // the content keeps its own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        View root = getContentView();
        adapter = new ExamTextAdapter(context, R.layout.examhomeselect_item, examList);
        ((ListView) root.findViewById(R.id.listView)).setAdapter(adapter);
        selectTitle = (TextView) root.findViewById(R.id.selectTitle);
        selectTitle.setText(R.string.exam_pop_change);
        // Making the panel clickable stops its taps from reaching the root listener, so only taps
        // on the dimmed surround close the popup.
        root.findViewById(R.id.selectLayout).setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Copies the entries into the popup's own list, so later changes to the caller's list are not
     * seen. A null list leaves the drop-down empty.
     */
    public void setExamList(List<ExamItem> list) {
        examList.clear();
        if (list != null) {
            examList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClick(BindingListAdapter.OnItemClickListener listener) {
        adapter.setOnClickListener(listener);
    }

    public void setOnChangeClick(View.OnClickListener listener) {
        selectTitle.setOnClickListener(listener);
    }
}
