/*
 * Question-answering screen. initData styles the title bar, copies the launch extras into
 * ProblemPresenter and uses the mark to choose which presenter request loads the questions. A left
 * swipe on the last question, caught at activity level, opens ProblemEndActivity with the
 * session's codes. The right title button opens a lazily built ProblemSettingsPopup, whose
 * font-size group and answer switch call back into this activity. Back asks for confirmation once
 * the adapter reports a submission.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemPresenter;
import com.jalrodex.medicine.tools.widget.ProblemSettingsPopup;

import java.util.HashMap;
import java.util.Map;

import library.app.AppConfig;
import library.tools.commontools.TypefaceUtil;
import library.tools.viewwidget.DialogUtils;
import library.view.BaseActivity;

/**
 * 做题页
 */
public class ProblemActivity extends BaseActivity<ProblemPresenter>
        implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Built on the first right-button click and reused afterwards, with its listeners attached
     * only then.
     */
    private ProblemSettingsPopup settingsPopup;

    /**
     * Index of the selected page, set by the pager listener and compared with the last index in
     * dispatchTouchEvent.
     */
    private int currentPage;

    private boolean isDragging = false;

    private boolean enableSwipe = true;

    private boolean loading = false;

    /**
     * Filled once from the popup's views on the first font-size change, then reused for every
     * later change.
     */
    private Map<TextView, Float> textSizeMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return ProblemPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.bind.titleLayout.back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_left_arrow, 0, 0, 0);
        viewModel.bind.titleLayout.baseRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_more_gules, 0, 0, 0);
        viewModel.bind.titleLayout.baseLayout.setBackgroundColor(Color.WHITE);
        viewModel.bind.titleLayout.baseTitle.setTextColor(getResources().getColor(R.color.c343434));
        viewModel.bind.titleLayout.back.setBackground(context.getResources().getDrawable(R.drawable.comm_listitem_selector));
        viewModel.bind.titleLayout.back.setOnClickListener(this);
        viewModel.bind.titleLayout.baseRight.setOnClickListener(this);
        // Keys are read as written, including calssCode, which openEndActivity sends on under the
        // same key.
        viewModel.tilte = getIntent().getStringExtra("ProblemTitle");
        viewModel.isSWProblem = getIntent().getBooleanExtra("isSWProblem", false);
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        viewModel.chapterCode = getIntent().getStringExtra("chapterCode");
        viewModel.sectionCode = getIntent().getStringExtra("sectionCode");
        viewModel.commonProblenType = getIntent().getStringExtra("commonProblenType");
        viewModel.classCode = getIntent().getStringExtra("calssCode");

        // A null or empty title becomes an empty string before it reaches the title bar.
        viewModel.tilte = TextUtils.isEmpty(viewModel.tilte) ? "" : viewModel.tilte;
        viewModel.setBaseTilte(viewModel.tilte);

        AppConfig.DebugConfig.debugMode = true;
        viewModel.bind.problemPager.setAdapter(viewModel.getAdpater());
        // Marks 1 and 2 load directly with an empty argument. Mark 3 does so only for the
        // SHIWU_CHOICE type and otherwise calls getCode. Marks 4 to 6 call getCode. Any other
        // mark, including the default 0, goes through getChepterCode.
        switch (viewModel.mark) {
            case 1:
                viewModel.getProblem("");
                break;
            case 2:
                viewModel.getProblem("");
                break;
            case 3:
                // TextUtils.equals accepts null, so a missing type falls through to getCode.
                if (TextUtils.equals(viewModel.commonProblenType, "SHIWU_CHOICE")) {
                    viewModel.getProblem("");
                } else {
                    viewModel.getCode();
                }
                break;
            case 4:
                viewModel.getCode();
                break;
            case 5:
                viewModel.getCode();
                break;
            case 6:
                viewModel.getCode();
                break;
            default:
                viewModel.getChepterCode();
                break;
        }
        viewModel.bind.problemPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ProblemActivity.this.isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    private void openEndActivity() {
        Intent intent = new Intent(context, ProblemEndActivity.class);
        intent.putExtra("isSWProblem", viewModel.isSWProblem);
        // Mark, title and type are copied from the raw launch intent, so a null title is forwarded
        // as null, unlike the normalized viewModel.tilte.
        intent.putExtra("commonProblenMark", getIntent().getIntExtra("commonProblenMark", 0));
        intent.putExtra("ProblemTitle", getIntent().getStringExtra("ProblemTitle"));
        intent.putExtra("commonProblenType", getIntent().getStringExtra("commonProblenType"));
        intent.putExtra("chapterCode", viewModel.chapterCode);
        intent.putExtra("problemNum", viewModel.getNoSaqCount());
        intent.putExtra("sectionCode", viewModel.sectionCode);
        intent.putExtra("labelCode", viewModel.labelCode);
        intent.putExtra("calssCode", viewModel.classCode);
        intent.putStringArrayListExtra("questionCodes", viewModel.getQuestionCodes());
        launchActivity(intent,true);
        // This call must come right after the launch for the slide animations to apply to this
        // transition.
        overridePendingTransition(R.anim.vpslide_in_right, R.anim.vpslide_in_left);
    }

    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    public void onBackPressed() {
        // Once the adapter is marked submitted, leaving needs confirmation; cancelling keeps the
        // user on the page.
        if (viewModel.getAdpater().submitted) {
            DialogUtils.showSureDialog(context, "确定退出当前练习？", new DialogUtils.IdialogCallBack() {
                @Override
                public void doSure() {
                    closeActivity();
                }

                @Override
                public void doCanle() {
                }
            });
        } else {
            closeActivity();
        }

    }

    float downX, upX;
    float downY, upY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Seeing events at activity level catches the swipe anywhere on screen, before the pager
        // or its pages consume it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // Fires on the last question when the finger moved left by at least
                // AppConfig.serverType / 3 and moved down less than 200 px. For example, down
                // (700,400) and up (200,450) give 500 left and 50 down, and pass if 500 reaches
                // serverType / 3. With an empty list, size minus one is -1, so it never fires.
                if ((currentPage == viewModel.list.size() - 1) && ((upY - downY) < 200 && (downX - upX) > 0
                        && ((downX - upX) >= (AppConfig.serverType / 3)))) {//向左侧滑动
                    openEndActivity();
                }
                break;
        }
        // Always passes the event on, so the pager and its pages still receive it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.base_right:
                if (settingsPopup == null) {
                    settingsPopup = new ProblemSettingsPopup(context);
                    settingsPopup.setOncheckedChange(this);//字体设置
                    settingsPopup.setOnSwitch(this);//答案解析
                }
                // With no questions the popup is built but not shown, since there is no current
                // item to describe.
                if (viewModel.list.isEmpty()) {
                    break;
                }
                // The question is picked from the pager's current item, not from currentPage.
                settingsPopup.show(viewModel.bind.titleLayout.baseLayout
                        , viewModel.list.get(viewModel.bind.problemPager.getCurrentItem()).getQuestionCode()
                        , viewModel.list.get(viewModel.bind.problemPager.getCurrentItem()).getSourceDatabase()
                        , viewModel.list.get(viewModel.bind.problemPager.getCurrentItem()).getTypeCode()
                        , viewModel.list.get(viewModel.bind.problemPager.getCurrentItem()).getBigTitle());
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//字体大小
        // This listener is registered here only through the popup, so settingsPopup is already
        // built when it fires.
        if (textSizeMap.size() <= 0) {
            TypefaceUtil.getFontSize(settingsPopup.getRootView(), textSizeMap);
        }
        switch (checkedId) {
            case R.id.sizeMin:
                viewModel.setTextSize(-1);
                TypefaceUtil.setFontSize(textSizeMap, AppConfig.ZoomScales.zoomSmall);
                break;
            case R.id.sizeMid:
                viewModel.setTextSize(0);
                TypefaceUtil.setFontSize(textSizeMap, AppConfig.ZoomScales.zoomNormal);
                break;
            case R.id.sizeMax:
                viewModel.setTextSize(1);
                TypefaceUtil.setFontSize(textSizeMap, AppConfig.ZoomScales.zoomLarge);
                break;
        }
    }

    @Override//答案解析开关
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets answer visibility for all pages through the shared adapter, then notifies it so the
        // pager refreshes.
        viewModel.getAdpater().setAnswerVisible(isChecked);
        viewModel.getAdpater().notifyDataSetChanged();
    }
}
