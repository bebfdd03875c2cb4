/*
 * Two-tab course screen. The presenter supplies the title and a fragment adapter for the
 * ViewPager. A MagicIndicator CommonNavigator draws one title per entry in tabTitles, with a line
 * under the selected one. ViewPagerHelper keeps the indicator following the pager, and a touch
 * listener stops the pager's own drag handling, so tabs change through title clicks. The intent's
 * mark reaches the presenter before setTitle runs.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MyClassPagerPresenter;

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
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity<MyClassPagerPresenter> {

    /**
     * The navigator's tab count comes from this array, not from the pager adapter, so the two are
     * kept in step by hand.
     */
    private final String[] tabTitles = new String[]{"已报名", "试学课程"};

    @Override
    protected Class getViewModelClass() {
        return MyClassPagerPresenter.class;
    }

    @Override
    protected void initData() {
        // An absent extra gives mark 0; it is assigned before setTitle and getAdapter run.
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        viewModel.setTitle();
        setupNavigator();
    }

    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycourse;
    }

    private void setupNavigator() {
        // The pages are fragments managed by this activity's support FragmentManager.
        viewModel.bind.viewPager.setAdapter(viewModel.getAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.header_top_bg));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title jumps to its own page.
                        viewModel.bind.viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                indicator.setBackgroundResource(R.drawable.tk_pagerbg);
                // The line height is passed as is, unlike the divider padding below, which goes
                // through dip2px.
                indicator.setLineHeight(4);
                indicator.setColors(getResources().getColor(R.color.header_top_bg));
                return indicator;
            }

        });
        viewModel.bind.magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, not at the ends, so two tabs get one divider.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        ViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.viewPager);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        viewModel.bind.viewPager.setOffscreenPageLimit(2);

        viewModel.bind.viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch handed to the pager's own handler, so pages
                // change through title clicks rather than drags.
                return true;
            }
        });

    }
}
