/*
 * Order list screen built as a tabbed pager with a single tab. The presenter provides the title
 * and a fragment adapter from getVipAdapter. A MagicIndicator CommonNavigator shows one title with
 * a line indicator beneath it. ViewPagerHelper ties the indicator to the pager, and a touch
 * listener stops the pager's own drag handling. The intent's mark reaches the presenter before its
 * title is set.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MyOrderPagerPresenter;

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

public class MyOrderActivity extends BaseActivity<MyOrderPagerPresenter> {

    /**
     * There is one entry, so the navigator shows a single title; the tab count follows this array,
     * not the adapter.
     */
    private final String[] tabTitles = new String[]{"全部订单"};

    @Override
    protected Class getViewModelClass() {
        return MyOrderPagerPresenter.class;
    }

    @Override
    protected void initData() {
        // A missing extra gives mark 0.
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        viewModel.setTitle();
        setupNavigator();
    }

    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myorder;
    }

    private void setupNavigator() {
        // Uses getVipAdapter from the presenter, with pages managed by this activity's support
        // FragmentManager.
        viewModel.bind.viewPager.setAdapter(viewModel.getVipAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode stretches the titles across the full width, so the lone tab fills the bar.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The color shifts from black to the header color as this title becomes selected.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.header_top_bg));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The final index ties each title click to its own page.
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
                // The height is passed as is, not through dip2px like the divider padding.
                indicator.setLineHeight(4);
                indicator.setColors(getResources().getColor(R.color.header_top_bg));
                return indicator;
            }

        });
        viewModel.bind.magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, so a single title shows none.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        // Forwards the pager's scroll and selection to the indicator so the line tracks the
        // current page.
        ViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.viewPager);

        // No offscreen page limit is set here, so the pager keeps its default.
        viewModel.bind.viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches handed to the pager's own handler, so drags do
                // not turn pages.
                return true;
            }
        });

    }

}
