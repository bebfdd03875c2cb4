/*
 * Hosts a TabStudy fragment in a bare FragmentActivity for both tests. The first waits for three
 * course rows and a non-empty banner adapter, then checks names and prices. It ticks two courses,
 * waiting for each cart count, and checks both totals and the checkout intent to
 * SureOrderActivity. The second switches the inner pager to page 1, waits for the TabHotTeaching
 * child to show two aid rows, and expects a tap on the first to open HotTeachingActivity with its
 * code and price. Both tests set userId and the exam id static before the fragment is built.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.GroupClassItemBinding;
import com.jalrodex.medicine.view.activity.SureOrderActivity;

import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** Study tab: banners, the hot courses, the cart total the stand-in computes, and checking out. */
@RunWith(RobolectricTestRunner.class)
public class TabStudyTest {

    /**
     * Lays the list out at 1080 wide and at most 3000 tall so that child views exist, then keeps
     * the children bound to GroupClassItemBinding; callers call it again for fresh rows after each
     * change.
     */
    private static List<GroupClassItemBinding> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 3000);
        List<GroupClassItemBinding> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
            if (b instanceof GroupClassItemBinding) rows.add((GroupClassItemBinding) b);
        }
        return rows;
    }

    @Test
    public void coursesBannersCartTotalAndCheckout() {
        TestSupport.backend();
        SpManager.setLString("userId", "u-study");
        SpManager.setLString("phone", "13800000011");
        AppConfig.FindExamInfo.findExamId = "E1";
        AppConfig.SubjectInfo.subjectExamId = "S1";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabStudy tab = new TabStudy();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Called by hand, as the fragment manager would call it when the tab is shown again.
        tab.onHiddenChanged(false);

        View root = tab.getView();
        ViewPager banners = root.findViewById(R.id.viewPager);
        RecyclerView[] list = new RecyclerView[1];
        // The recyclerView is looked up on each pass, since it may be absent at first, and the
        // wait also needs the banner adapter to hold at least one page.
        TestSupport.waitFor(() -> {
            list[0] = root.findViewById(R.id.recyclerView);
            return list[0] != null && rows(list[0]).size() == 3 && banners.getAdapter() != null && banners.getAdapter().getCount() > 0;
        });
        RecyclerView courses = list[0];
        List<GroupClassItemBinding> rows = rows(courses);
        assertEquals("内科学精讲班", rows.get(0).nameText.getText().toString());
        assertEquals("¥199.00", rows.get(0).priceText.getText().toString());
        // The third course shows the freePay string instead of a price.
        assertEquals(tab.getString(R.string.freePay), rows.get(2).priceText.getText().toString());

        rows.get(0).selectIcon.performClick();
        TestSupport.waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.cartNum)).getText().toString()));
        // Rows are read again after the first tick because the list may have been rebound in
        // between.
        rows(courses).get(1).selectIcon.performClick();
        TestSupport.waitFor(() -> "2".equals(((TextView) root.findViewById(R.id.cartNum)).getText().toString()));
        // Two ticked courses at ¥199.00 and ¥99.00 give ¥298.00, while oldPrice shows ¥498.00 for
        // the same pair.
        assertEquals("¥298.00", ((TextView) root.findViewById(R.id.allPrice)).getText().toString());
        assertEquals("¥498.00", ((TextView) root.findViewById(R.id.oldPrice)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cartLayout).getVisibility());

        root.findViewById(R.id.doSumitCart).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), next.getComponent().getClassName());
        // Ticked codes are joined in tick order, each followed by a comma: GG1001 then GG1002.
        assertEquals("GG1001,GG1002,", next.getStringExtra("productCode"));
        assertEquals("GROUP", next.getStringExtra("groupGoodsType"));
    }

    @Test
    public void teachingAidsAreTheSecondPageAndOpenTheirDetail() {
        TestSupport.backend();
        SpManager.setLString("userId", "u-study");
        AppConfig.FindExamInfo.findExamId = "E1";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabStudy tab = new TabStudy();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // vipagerFragment is the inner pager, and item 1 is its second page.
        ViewPager pages = tab.getView().findViewById(R.id.vipagerFragment);
        pages.setCurrentItem(1);
        List<android.support.v4.app.Fragment> children = new ArrayList<>();
        TestSupport.waitFor(() -> {
            // Cleared on every pass so that only the current poll's findings count.
            children.clear();
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Only TabHotTeaching fragments whose view already exists are kept.
                if (f instanceof com.jalrodex.medicine.view.fragment.tabStudyFragment.TabHotTeaching && f.getView() != null) children.add(f);
            }
            return !children.isEmpty() && rows((RecyclerView) children.get(0).getView().findViewById(R.id.recyclerView)).size() == 2;
        });
        GroupClassItemBinding aid = rows((RecyclerView) children.get(0).getView().findViewById(R.id.recyclerView)).get(0);
        assertEquals("内科学习题集", aid.nameText.getText().toString());
        assertEquals("¥48.00", aid.priceText.getText().toString());
        aid.getRoot().performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(com.jalrodex.medicine.view.activity.HotTeachingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SP2001", next.getStringExtra("productCode"));
        // The originalPrice extra has no currency sign, while the row shows ¥48.00.
        assertEquals("48.00", next.getStringExtra("originalPrice"));
    }
}
