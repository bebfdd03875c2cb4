/*
 * Shows saved questions under a tab strip above a ViewPager whose pages come from the presenter.
 * initData sets the title, copies the commonProblenMark extra into the presenter's mark, then
 * calls setupTabs. setupTabs sets the pager adapter and builds a CommonNavigator with one title
 * per tabTitles entry and a line indicator. The navigator is bound to the pager with
 * ViewPagerHelper, and pages change only through title taps.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.CollectionPagerPresenter;

import library.view.BaseActivity;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 收藏的试题
 */
public class CollectionActivity extends BaseActivity<CollectionPagerPresenter> {
    /**
     * getCount returns this length, so the strip has one tab and index in getTitleView is always
     * 0.
     */
    private final String[] tabTitles = new String[]{"试题"};

    @Override
    protected Class getViewModelClass() {
        return CollectionPagerPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setTitle();
        // Set before setupTabs asks for the pager adapter; a missing extra gives 0.
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        setupTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }


    private void setupTabs() {

        //给ViewPager设置适配器
        viewModel.bind.viewPager.setAdapter(viewModel.getViewPagerAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.header_top_bg));
                // Each title's click moves the pager to its captured index; ViewPagerHelper then
                // moves the indicator to match.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.bind.viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setBackgroundResource(R.drawable.tk_pagerbg);
                // Unlike the divider padding, this height is not passed through dip2px, so it is
                // not scaled by screen density.
                indicator.setLineHeight(4f);
                indicator.setColors(getResources().getColor(R.color.header_top_bg));
                return indicator;
            }
        });

        viewModel.bind.magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, so with the single tab none
        // appears.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 15 dp becomes pixels for the current screen, e.g. 30 at density 2.0.
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        //关联起来
        ViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.viewPager);
        //记得设置缓冲页面
        viewModel.bind.viewPager.setOffscreenPageLimit(2);
        //屏蔽Tabs下ViewPager滑动功能
        viewModel.bind.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

}
