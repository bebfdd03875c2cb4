package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ExamHomeSelectItemBinding;
import com.jalrodex.medicine.model.ExamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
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
}
