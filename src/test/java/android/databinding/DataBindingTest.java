package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ExamTextAdapter;
import com.jalrodex.medicine.binding.ExamHomeSelectItemBinding;
import com.jalrodex.medicine.model.ExamItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void rowShowsItsItemAndFollowsItsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ExamHomeSelectItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.examhomeselect_item, parent, false);
        ExamItem exam = new ExamItem();
        exam.setExamName("Clinical medicine");
        binding.setVariable(7, exam);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clinical medicine", binding.examName.getText().toString());
        assertEquals(binding, DataBindingUtil.getBinding(binding.getRoot()));

        exam.setExamName("Pharmacy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pharmacy", binding.examName.getText().toString());
    }

    @Test
    public void listAdapterShowsOneRowPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExamItem first = new ExamItem();
        first.setExamName("Clinical medicine");
        ExamItem second = new ExamItem();
        second.setExamName("Nursing");
        ListView list = new ListView(activity);
        list.setAdapter(new ExamTextAdapter(activity, R.layout.examhomeselect_item, Arrays.asList(first, second)));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("Clinical medicine", text(list.getChildAt(0)));
        assertEquals("Nursing", text(list.getChildAt(1)));
    }

    private static String text(View row) {
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString();
    }
}
