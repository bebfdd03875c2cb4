/*
 * Exercises the question bank's paper lists against the backend from TestSupport: past papers,
 * mock papers offline, the VIP papers page unpaid and paid, a tourist trying to buy, the VIP
 * question counts, and the papers of a VIP product reached from the study tab. Each test signs in
 * a new user on exam HL01 and, where it needs prior state such as a paid flag or a collected
 * question, writes it into the backend store before the screen starts. Fragment pages are found by
 * their data-binding layout tags, and launches are followed through next, which also asserts the
 * target activity.
 */
package com.jalrodex.medicine.questionbank;

import static com.jalrodex.medicine.questionbank.QuestionBankTest.binding;
import static com.jalrodex.medicine.questionbank.QuestionBankTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.GroupClassItemBinding;
import com.jalrodex.medicine.binding.PaperListBinding;
import com.jalrodex.medicine.binding.TabVipExamLayoutBinding;
import com.jalrodex.medicine.binding.VipExamItemBinding;
import com.jalrodex.medicine.binding.VipTopicBinding;
import com.jalrodex.medicine.binding.VipTopicItemBinding;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.TestPaperDetailActivity;
import com.jalrodex.medicine.view.activity.VipProblemActivity;
import com.jalrodex.medicine.view.activity.VipTopicActivity;
import com.jalrodex.medicine.view.activity.YearTopicActivity;
import com.jalrodex.medicine.view.fragment.tabFragment.TabStudy;

import java.time.Duration;

import backend.QuestionBankRoutes;
import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** Past and mock papers, VIP papers and the papers of a VIP product, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaperListsTest {
    /**
     * Set per test so that orders, paid flags and collected questions in the backend store belong
     * to this test only.
     */
    private String user;

    @Before
    public void signIn() {
        TestSupport.backend();
        // nanoTime makes the name differ from test to test, even if the store keeps earlier tests'
        // records.
        user = "list-user-" + System.nanoTime();
        SpManager.setLString("userId", user);
        // Empty here; only the tourist test sets it to "true".
        SpManager.setLString("touristUser", "");
        AppConfig.FindExamInfo.findExamId = "HL01";
        AppConfig.SubjectInfo.subjectExamId = "HL0101";
        AppConfig.SubjectInfo.subjectExamName = "专业实务";
    }

    private static Intent next(Activity activity, Class<?> target) {
        // Robolectric removes the intent it returns, so each call sees the next launch; with
        // nothing launched it returns null and getComponent throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pastPapersShowLearnersAndValidityAndOpenTheDetail() {
        YearTopicActivity activity = Robolectric.buildActivity(YearTopicActivity.class,
                new Intent().putExtra("pagerType", "OLD_EXAMS")).setup().get();
        RecyclerView list = ((PaperListBinding) binding(activity)).recyclerView;
        // Two children means the past-paper list has loaded.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("历年真题", text(activity, R.id.base_title));
        // The row at index 1 is the 2022 paper; its sequence number 7002 travels in the detail
        // intent.
        VipTopicItemBinding row = DataBindingUtil.getBinding(list.getChildAt(1));
        assertEquals("2022年护士执业资格考试真题", row.paperName.getText().toString());
        assertEquals("96人在学习", row.learnNumber.getText().toString());
        assertEquals("有效期：2022.01.01-2027.12.31", row.validDate.getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = next(activity, TestPaperDetailActivity.class);
        // The detail also gets the pagerType the list was opened with.
        assertEquals("7002", detail.getStringExtra("sequenceNBR"));
        assertEquals("OLD_EXAMS", detail.getStringExtra("pagerType"));
    }

    @Test
    public void mockExamsWithoutNetworkShowTheNoNetworkTip() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline before the activity starts, so the screen
        // starts in its no-network state.
        shadowOf(cm).setActiveNetworkInfo(null);
        YearTopicActivity activity = Robolectric.buildActivity(YearTopicActivity.class,
                new Intent().putExtra("pagerType", "MOCK_EXAMS")).setup().get();
        PaperListBinding bind = binding(activity);
        assertEquals("模拟试题", bind.baseTitle.getText().toString());
        // Offline, the tip is shown and the content hidden.
        assertEquals(View.VISIBLE, bind.noNetView.tipLayout.getVisibility());
        assertEquals(View.GONE, bind.contentView.getVisibility());
    }

    /** The paper rows of the VIP list (the list also holds its refresh header and the ad). */
    private static java.util.List<View> rows(RecyclerView list) {
        // Data binding tags each layout root "layout/<name>_0", so this tag selects only rows
        // inflated from item_vip_layout.
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("layout/item_vip_layout_0".equals(list.getChildAt(i).getTag())) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The VIP papers page, once its fragment is shown and its list has loaded (pay bar or rows). */
    private static TabVipExamLayoutBinding vipPage(Activity activity, boolean paid) {
        // The page is a fragment the activity adds, so it is found in the window by its layout
        // tag; the wait also needs two paper rows and payLayout visible exactly when paid is
        // false.
        TestSupport.waitFor(() -> {
            View page = activity.getWindow().getDecorView().findViewWithTag("layout/tab_vip_exam_layout_0");
            TabVipExamLayoutBinding b = page == null ? null : DataBindingUtil.getBinding(page);
            return b != null && rows(b.recyclerView).size() == 2 && (b.payLayout.getVisibility() == View.VISIBLE) != paid;
        });
        // Fetched again because the binding found inside the lambda cannot be returned from it.
        return DataBindingUtil.getBinding(activity.getWindow().getDecorView().findViewWithTag("layout/tab_vip_exam_layout_0"));
    }

    @Test
    public void vipPapersShowThePriceAndStayLockedUntilPaid() throws Exception {
        VipProblemActivity activity = Robolectric.buildActivity(VipProblemActivity.class).setup().get();
        TabVipExamLayoutBinding bind = vipPage(activity, false);
        assertEquals("VIP试卷", text(activity, R.id.base_title));
        // The price text keeps its leading space.
        assertEquals(" ¥199.00", bind.priceText.getText().toString());
        // the subject's VIP_PAPER ad heads the list and opens its page
        activity.getWindow().getDecorView().findViewWithTag("layout/vip_header_layout_0").findViewById(R.id.adImage).performClick();
        String ad = next(activity, CommonWebView.class).getStringExtra("webViewUrl");
        // The URL is really opened, so the page must be served; it must carry id=901 and the page
        // must contain "广告 901".
        try (java.io.InputStream page = new java.net.URL(ad).openStream()) {
            assertTrue(ad.contains("?id=901&") && new String(page.readAllBytes(), "UTF-8").contains("广告 901"));
        }
        // First paper row, skipping the refresh header and the ad.
        View row = rows(bind.recyclerView).get(0);
        assertEquals("VIP押题卷（一）", ((VipExamItemBinding) DataBindingUtil.getBinding(row)).paperName.getText().toString());
        row.performClick();
        // Unpaid, a tap only shows the unPayPager toast and starts nothing.
        assertEquals(string(R.string.unPayPager), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Alipay answers unpaid: the order is placed, the payer leaves, the papers stay locked
        bind.payButton.performClick();
        // Idling runs the click's queued work, which opens the payment popup.
        shadowOf(Looper.getMainLooper()).idle();
        View zfb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zfb);
        zfb.performClick();
        // The payment result arrives asynchronously, so the test waits for the cancel toast.
        TestSupport.waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order is picked out by this test's user from all stored orders.
        JsonObject order = (JsonObject) TestSupport.backend().store().table("questionbank.orders").values().stream()
                .filter(o -> user.equals(((JsonObject) o).get("userId").getAsString())).findFirst().get();
        // The ¥199.00 price in hundredths: 199.00 × 100 = 19900.
        assertEquals("19900", order.get("orderFee").getAsString());
        // After the cancelled payment the pay bar is still shown.
        assertEquals(View.VISIBLE, bind.payLayout.getVisibility());
    }

    @Test
    public void paidVipPapersOpenTheirDetail() {
        // The paid flag is keyed by user and subject and set before the activity loads its list.
        TestSupport.backend().store().table("questionbank.vipPaid").put(user + "/HL0101", true);
        VipProblemActivity activity = Robolectric.buildActivity(VipProblemActivity.class).setup().get();
        // paid true waits for the pay bar to hide; the second paper row opens paper 7006.
        rows(vipPage(activity, true).recyclerView).get(1).performClick();
        assertEquals("7006", next(activity, TestPaperDetailActivity.class).getStringExtra("sequenceNBR"));
    }

    @Test
    public void touristIsSentToLogInToBuy() {
        // Makes this test's user a tourist.
        SpManager.setLString("touristUser", "true");
        VipProblemActivity activity = Robolectric.buildActivity(VipProblemActivity.class).setup().get();
        vipPage(activity, false).payButton.performClick();
        assertEquals(string(R.string.touristUserInfo), ShadowToast.getTextOfLatestToast());
        // The login screen is checked only after three seconds of main-looper time have run, so a
        // launch delayed up to that long is still seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry isToMain true.
        assertEquals(true, login.getBooleanExtra("isToMain", false));
    }

    @Test
    public void vipQuestionBankCountsTheCollectedQuestionsByType() {
        JsonObject q = new JsonObject();
        q.addProperty("questionCode", "VQ-1");
        q.addProperty("typeCode", "SINGLE_CHOICE");
        q.addProperty("subjectCode", "HL0101");
        // One collected single-choice question on subject HL0101, written straight to the store
        // before the screen starts.
        QuestionBankRoutes.toggleCollect(TestSupport.backend().store(), user, q);
        VipProblemActivity activity = Robolectric.buildActivity(VipProblemActivity.class).setup().get();
        // The counter view may not exist until its page is added, hence the null check inside the
        // wait.
        TestSupport.waitFor(() -> activity.findViewById(R.id.tvSingleCount) != null
                && "/1道".equals(text(activity, R.id.tvSingleCount)));
        // Collecting is not answering, so the correct count stays 0.
        assertEquals("0", text(activity, R.id.tvSingleCorrect));
    }

    @Test
    public void papersOfAVipProductAreLockedUntilBought() {
        // the study tab's VIP goods of the exam opens its papers
        AppConfig.FindExamInfo.findExamId = "YX01";
        // A bare activity hosts the study tab, as Screens.host does in the practice tests.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabStudy tab = new TabStudy();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Intent[] open = new Intent[1];
        TestSupport.waitFor(() -> {
            // Rows exist only after layout; measuring at 1080 wide and up to 3000 tall and laying
            // out on each pass lets the goods rows appear while the list loads.
            RecyclerView goods = tab.getView().findViewById(R.id.recyclerView);
            goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
            goods.layout(0, 0, 1080, 3000);
            for (int i = 0; i < goods.getChildCount(); i++) {
                Object row = DataBindingUtil.getBinding(goods.getChildAt(i));
                if (row instanceof GroupClassItemBinding && "临床执业医师VIP押题卷".equals(((GroupClassItemBinding) row).nameText.getText().toString())) {
                    goods.getChildAt(i).performClick();
                    // next is called only after the matching row is clicked, since it fails when
                    // nothing was launched.
                    open[0] = next(host, VipTopicActivity.class);
                }
            }
            // The wait ends once the product's intent is captured.
            return open[0] != null;
        });
        // The intent captured from the study tab opens the VIP topic list.
        VipTopicActivity activity = Robolectric.buildActivity(VipTopicActivity.class, open[0]).setup().get();
        VipTopicBinding bind = binding(activity);
        TestSupport.waitFor(() -> bind.recyclerView.getChildCount() == 2);
        assertEquals("临床执业医师VIP押题卷", bind.baseTitle.getText().toString());
        VipTopicItemBinding row = DataBindingUtil.getBinding(bind.recyclerView.getChildAt(0));
        // These rows hide their learner count as INVISIBLE.
        assertEquals(View.INVISIBLE, row.learnNumber.getVisibility());
        bind.recyclerView.getChildAt(0).performClick();
        // Not bought, a tap shows the unPayVipNotice toast.
        assertEquals(string(R.string.unPayVipNotice), ShadowToast.getTextOfLatestToast());
    }
}
