/*
 * Builds the daily practice screen as seven day tabs, oldest first and ending on today, each
 * backed by a page of the presenter's adapter. fillWeekDays fills days with labels and a today
 * flag. setupViews then hands the list to the adapter, opens the last page, and builds a
 * scrollable CommonNavigator whose titles show weekday and MM-dd and recolor on selection.
 * Navigator and pager are bound last so swipes and tab taps stay in step.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.DayPracticeItem;
import com.jalrodex.medicine.presenter.DayPracticePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import library.view.BaseActivity;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 每日一练
 */
public class DayPracticeActivity extends BaseActivity<DayPracticePresenter> {
    /**
     * Filled by fillWeekDays and read by both the pager adapter and the navigator adapter, so
     * index i in either refers to days.get(i).
     */
    private List<DayPracticeItem> days = new ArrayList<>();

    @Override
    protected Class<DayPracticePresenter> getViewModelClass() {
        return DayPracticePresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setTitle();
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_day_practice;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }

    /**
     * 页面设置
     */
    private void setupViews() {
        // days must be filled before the adapter is built and before setCurrentItem, since both
        // use its size; size minus one, index 6, is today.
        fillWeekDays();
        viewModel.bind.viewPager.setAdapter(viewModel.getAdapter(getSupportFragmentManager(), days));
        viewModel.bind.viewPager.setCurrentItem(days.size() - 1);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode off lets the seven two-line titles keep their natural width and scroll
        // rather than being squeezed into the screen width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(createNavigatorAdapter());
        viewModel.bind.magicIndicator.setNavigator(commonNavigator);
        // The indicator is told the starting page directly because ViewPagerHelper is bound only
        // at the end and would miss the setCurrentItem call above.
        viewModel.bind.magicIndicator.onPageSelected(days.size() - 1);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        ViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.viewPager);//关联起来
    }

    /**
     * 创建导航的adapter
     */
    public CommonNavigatorAdapter createNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() { //定义指示器的个数
                return days.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) { //定义导航的标题
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.time_layout);
                final TextView week = (TextView) commonPagerTitleView.findViewById(R.id.week);
                final TextView time = (TextView) commonPagerTitleView.findViewById(R.id.time);

                // Tab i shows the weekday name and MM-dd label of the same entry that page i was
                // built from.
                week.setText(days.get(index).getWeekName());
                time.setText(days.get(index).getDate());


                // Colors switch fully on selection instead of fading during scrolls, since onLeave
                // and onEnter do nothing.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) { //选中
                        week.setTextColor(getResources().getColor(R.color.c4c77ff));
                        time.setTextColor(getResources().getColor(R.color.c4c77ff));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) { //未选中
                        week.setTextColor(getResources().getColor(R.color.c242424));
                        time.setTextColor(getResources().getColor(R.color.c242424));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() { //点击导航连接对应的view
                    @Override
                    public void onClick(View v) {
                        viewModel.bind.viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setBackgroundResource(R.drawable.tk_pagerbg);
                indicator.setLineHeight(4f);
                indicator.setColors(Color.parseColor("#4c77ff"));
                return indicator;
            }
        };
    }

    /**
     * 填充周，方便viewpager+tab联动
     */
    public void fillWeekDays() {
        // Works backwards from today: the calendar is first moved one day ahead so the loop's
        // first -1 step lands on today itself, then yesterday, down to six days ago.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        // Today's DAY_OF_WEEK (1 Sunday to 7 Saturday) marks the today entry; each weekday occurs
        // once in seven consecutive days, so exactly one entry gets the flag.
        int todatOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, 1);
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DATE, -1);
            DayPracticeItem dayPracticeItem = new DayPracticeItem();
            // MM-dd is the short tab label; the yyyy-MM-dd form is kept as the full date.
            dayPracticeItem.setDate(simpleDateFormat.format(calendar.getTime()));
            dayPracticeItem.setWeekName(getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
            dayPracticeItem.setFullDate(simpleDateFormat2.format(calendar.getTime()));
            dayPracticeItem.setToday(todatOfWeek == calendar.get(Calendar.DAY_OF_WEEK));
            days.add(dayPracticeItem);
        }
        // Reversing puts the oldest day first, so today ends at index 6, the page setupViews
        // opens.
        Collections.reverse(days);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values to Chinese weekday names, 1 being Sunday and 7 Saturday;
     * any other value yields an empty string.
     */
    public String getWeekName(int day) {

        String weekName = "";
        switch (day) {
            case 1: {
                weekName = "星期日";
                break;
            }
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
            default:
                break;
        }
        return weekName;
    }


}
