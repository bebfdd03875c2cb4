/*
 * Builds the question-bank tab on a TkProblemPresenter. initView styles the exam-switch button and
 * two progress bars, then sets up the header grid pager, the three-tab problem pager with its
 * indicator, and the auto-scrolling banner, in that order. Banner dot state lives in slideLayout:
 * the first updateBanner call creates it, and later calls only resize it. onResume asks the
 * presenter for data, and the presenter answers through onDataUpdate with a list (show the
 * selection popup) or the string keys "1" (refresh the title) and "img" (resize the banner).
 * EventBus codes reopen data, reload images or refresh one of the three problem pages.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TkHeaderGridAdapter;
import com.jalrodex.medicine.presenter.TkProblemPresenter;
import com.jalrodex.medicine.view.activity.ExamNewSelectActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.viewwidget.FixedSpeedScroller;
import library.tools.viewwidget.MyViewPagerHelper;
import library.tools.viewwidget.autoviewpager.MyPageChangeListener;
import library.tools.viewwidget.autoviewpager.SlideImageLayout;
import library.view.BaseFragment;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Fragment on TkProblemPresenter that shows a banner pager, a header grid, two progress bars and a
 * three-tab problem pager. It reacts to presenter data updates and to EventBus codes.
 */
public class TabTK extends BaseFragment<TkProblemPresenter> {

    /**
     * Dot indicator for the banner; null until the first updateBanner call, which creates it and
     * attaches it to pagerLayout, later calls reuse it.
     */
    private SlideImageLayout slideLayout;
    /**
     * Collects every title view the navigator adapter creates, one per getTitleView call.
     */
    private List<SimplePagerTitleView> titleViews = new ArrayList<>();
    /**
     * Tab labels; the array length sets the navigator's tab count, and the label at index i
     * selects problem page i when clicked.
     */
    private final String tabNames[] = {
            "章节课程", "章节讲义", "练习"
    };
    @Override
    public <T> void onDataUpdate(T data) {
        super.onDataUpdate(data);
        // The payload is matched by type first, then by its string form; a list only triggers the
        // popup, and its elements are not read here.
        if (data instanceof List) {
                viewModel.selectPopupWindow.showAsDropDown(viewModel.bind.popupAnchor);
        } else if (TextUtils.equals("" + data, "changeExam")) {

        } else if (TextUtils.equals("" + data, "1")) {
            // Falls back to "暂无科目" when no subject exam name is set, the same rule onResume
            // applies.
            viewModel.setBaseTilte(TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamName) ? "暂无科目" : AppConfig.SubjectInfo.subjectExamName);
        } else if (TextUtils.equals("" + data, "img")) {
            // Checked before updateBanner, which reads viewModel.bind throughout.
            if (viewModel == null) return;
            updateBanner(viewModel.getViewPagerSize());
        }
    }


    @Override
    protected void initView() {
        viewModel.bind.changeExamText.setText("切换");
        viewModel.bind.changeExamText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        viewModel.bind.changeExamText.setTextColor(Color.parseColor("#333333"));
        // -2 is the wrap-content height, so the label sizes to its 13sp text plus the left switch
        // icon.
        viewModel.bind.changeExamText.getLayoutParams().height = -2;
        viewModel.bind.changeExamText.setCompoundDrawablePadding(5);
        viewModel.bind.changeExamText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_switch_new, 0, 0, 0);
        viewModel.setLeftBtnShow(true);
        viewModel.bind.changeExamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigateTo gets false and the "bank_change_exam" event is posted right after the
                // activity is launched.
                Intent i = new Intent(context, ExamNewSelectActivity.class);
                navigateTo(i, false);
                postEvent("bank_change_exam");
            }
        });
        // The empty listener makes clickBlocker clickable, so it takes taps that would otherwise
        // reach the views beneath it.
        viewModel.bind.clickBlocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both bars use a maximum of 100, and their number labels start from whatever current
        // count the bar holds at setup.
        viewModel.bind.progress.setColor(Color.parseColor("#D8D8D8"), Color.parseColor("#FE48A6"), Color.parseColor("#D8D8D8"));
        viewModel.bind.progress.setMaxCount(100);
        viewModel.bind.rightTmNum.setText("" + viewModel.bind.progress.getCurrentCount());
        viewModel.bind.rightTmNum.setText("" + viewModel.bind.progress.getCurrentCount());
        viewModel.bind.nowProgress.setColor(Color.parseColor("#D8D8D8"), Color.parseColor("#FD776C"), Color.parseColor("#D8D8D8"));
        viewModel.bind.nowProgress.setMaxCount(100);
        viewModel.bind.nowRightTmNum.setText("" + viewModel.bind.nowProgress.getCurrentCount());
        // The banner is set up last; its first updateBanner uses the image count the presenter
        // holds at that moment.
        initHeaderGrid();
        initTabNavigator();
        initViewPager();
    }

    private void initHeaderGrid() {
        TkHeaderGridAdapter adapter = viewModel.getTkHeaderAdapter();
        viewModel.bind.tkHeaderGrid.setAdapter(adapter);
        // All three page callbacks are empty, so grid page changes have no effect here.
        viewModel.bind.tkHeaderGrid.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabNavigator() {

        // The child fragment manager keeps the problem page fragments nested inside this fragment.
        viewModel.bind.vipagerFragment.setAdapter(viewModel.getTKProblemAdapter(getChildFragmentManager()));
        int minHeight = viewModel.bind.vipagerFragment.getLayoutParams().height;
        // Height is raised to at least half of AppConfig.primaryIndex: with a layout height of 300
        // and primaryIndex 1000 it becomes 500, while 600 stays 600.
        viewModel.bind.vipagerFragment.getLayoutParams().height = minHeight > AppConfig.primaryIndex / 2 ? minHeight : AppConfig.primaryIndex / 2;
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the three titles across the full indicator width instead of
        // scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A color-transition title blends between the normal and selected colors while the
                // pager is dragged.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                titleViews.add(simplePagerTitleView);
                simplePagerTitleView.setText(tabNames[index]);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#4c77ff"));
                simplePagerTitleView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_18dp), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_18dp));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final per title, so each listener selects its own page.
                        viewModel.bind.vipagerFragment.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_MATCH_EDGE makes the line as wide as the title view.
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setBackgroundResource(R.drawable.tk_pagerbg);
                indicator.setLineHeight(4f);
                indicator.setColors(Color.parseColor("#4c77ff"));
                return indicator;
            }
        });
        viewModel.bind.magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        MyViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.vipagerFragment);
    }

    private void initViewPager() {
        // Keep the enclosing views from taking over the banner's swipe gestures
        viewModel.bind.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The request goes to the banner's third ancestor, so changing how deep the banner
                // sits in the layout means changing this chain; returning false still lets the
                // pager handle the event.
                viewModel.bind.viewPager.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        viewModel.bind.viewPager.setAdapter(viewModel.getViewPagerAdapter());
        // Swap in a scroller with a fixed paging duration
        try {
            // Reads ViewPager's private mScroller by reflection; any failure lands in the empty
            // catch and the pager keeps its default scroller.
            Field mfield = ViewPager.class.getDeclaredField("mScroller");
            mfield.setAccessible(true);
            FixedSpeedScroller mscroller = new FixedSpeedScroller(viewModel.bind.viewPager.getContext(),
                    new AccelerateInterpolator());
            mfield.set(viewModel.bind.viewPager, mscroller);
            // The duration is set on the scroller after it is installed, giving each page change a
            // fixed AppConfig.shortDelay length.
            mscroller.setmDuration(AppConfig.shortDelay);
        } catch (Exception e) {
        }
        // At first setup the count may be 0 before images load; the banner then stays still with
        // hidden dots until an "img" update arrives.
        updateBanner(viewModel.getViewPagerSize());
        viewModel.bind.viewPager.setDirection(AppConfig.longDelay);
    }

    /**
     * With size above 1 the banner auto-scrolls, shows its dots and allows swiping; with 0 or 1
     * all three are turned off, e.g. size 1 gives stopAutoScroll, GONE dots and
     * setStopScroll(true).
     */
    private void updateBanner(final int size) {
        if (size > 1) {
            viewModel.bind.viewPager.startAutoScroll();
        } else {
            viewModel.bind.viewPager.stopAutoScroll();
        }
        if (slideLayout == null) {
            slideLayout = new SlideImageLayout(getActivity(), size);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Places the dots at the bottom-right of pagerLayout, 20px from the right edge and
            // 10px from the bottom.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewpager);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, 20, 10);
            viewModel.bind.pagerLayout.addView(slideLayout.getLayout(), params);
            // The page listener is added only together with the new slideLayout, so later updates
            // do not stack listeners.
            viewModel.bind.viewPager.addOnPageChangeListener(new MyPageChangeListener(viewModel.bind.viewPager, slideLayout));
        } else {
            slideLayout.updateCircle(size);
        }
        slideLayout.getLayout().setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        viewModel.bind.viewPager.setStopScroll(size > 1 ? false : true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_tk;
    }

    @Override
    protected Class<TkProblemPresenter> getViewModelClass() {
        return TkProblemPresenter.class;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (viewModel == null) return;
        // Banner images are requested only while the banner is empty, but the main data and the
        // title refresh on every resume.
        if (viewModel.getViewPagerSize() == 0) {
            viewModel.getImgs();
        }
        viewModel.getData();
        viewModel.setBaseTilte(TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamName) ? "暂无科目" : AppConfig.SubjectInfo.subjectExamName);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        if (viewModel == null) return;
        // 10001 sets isFirst before calling getOpen. 10002 reloads the banner images. 10009,
        // 10010 and 10011 update pages 0, 1 and 2 (chapter courses, lectures, practice).
        switch (message.code) {
            case 10001:
                viewModel.isFirst = true;
                viewModel.getOpen();
                break;
            case 10002:
                viewModel.getImgs();
                break;
            case 10009:
                viewModel.bind.vipagerFragment.updatePage(0);
                break;
            case 10010:
                viewModel.bind.vipagerFragment.updatePage(1);
                break;
            case 10011:
                viewModel.bind.vipagerFragment.updatePage(2);
                break;
            default:
                break;
        }
    }
}
