package com.jalrodex.medicine.tools.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ExamItem;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamPopupWindowTest {
    private final StringBuilder clicks = new StringBuilder();

    private static ExamItem exam(String name, String code, String seq) {
        ExamItem item = new ExamItem();
        item.setExamName(name);
        item.setExamCode(code);
        item.setSequenceNbr(seq);
        return item;
    }

    @Test
    public void listsTheExamsAndReportsThePickedRowAndTheChangeLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExamPopupWindow pop = new ExamPopupWindow(activity);
        List<ExamItem> exams = new ArrayList<>();
        exams.add(exam("执业药师", "E1", "11"));
        exams.add(exam("护士资格", "E2", "12"));
        exams.add(exam("更多考试", "", "-999"));
        pop.setExamList(exams);
        pop.setOnItemClick(new BindingListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position, String tag) {
                clicks.append(position).append('[').append(tag).append("];");
            }
        });
        pop.setOnChangeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.append("change;");
            }
        });
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        pop.showAsDropDown(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) pop.getContentView().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        TextView name = (TextView) ((android.view.ViewGroup) row).getChildAt(0);
        assertEquals("护士资格", name.getText().toString());
        name.performClick();
        pop.getContentView().findViewById(R.id.selectTitle).performClick();
        assertEquals("1[];change;", clicks.toString());
        assertTrue(pop.isShowing());
    }
}
