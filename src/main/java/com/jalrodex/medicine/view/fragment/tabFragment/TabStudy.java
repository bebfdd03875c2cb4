/*
 * Drives a study tab through the presenter's bindings. initView wires the cart and retry buttons,
 * restarts the carousel when a touch on the scroll view ends, and then builds the title indicator
 * and the carousel. updateSlides matches the carousel's circles and auto-scroll to the image
 * count; it runs at setup and again each time the presenter passes "img" to onDataUpdate. Images
 * reload on resume when the carousel is empty or needImgRefresh is set, and hot classes reload
 * when the tab is shown again. The cart button reads the presenter's priceMap, which event 20002
 * fills.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MallPayFragment;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SureOrderActivity;

import java.lang.reflect.Field;
import java.util.Map;

import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.commontools.StatusBarUtil;
import library.tools.manager.SpManager;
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
 * Tab with a two-title fragment pager, an auto-scrolling image carousel and a cart bar driven by
 * events 20001 and 20002.
 */
public class TabStudy extends BaseFragment<MallPayFragment> {

    /**
     * Page 0 is 热门课程 and page 1 is 热门教辅. The navigator's page count is this array's length.
     */
    private final String[] tabTitles = {"热门课程", "热门教辅"};
    /**
     * Starts true so the first resume always loads images. Events 10001 and 10002 set it again,
     * and onResume clears it right after requesting images.
     */
    private boolean needImgRefresh = true;
    /**
     * Created on the first updateSlides call and reused after that, so its layout and page
     * listener are added only once.
     */
    private SlideImageLayout slideLayout;


    @Override
    protected void initView() {
        viewModel.setBaseTilte(R.string.tab_study);
        viewModel.setLeftBtnShow(false);
        viewModel.setRightBtnShow(false);
        viewModel.bind.doSumitCart.setOnClickListener(this);
        viewModel.bind.noNetworkLayout.noNetWorkRefresh.setOnClickListener(this);
        viewModel.bind.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // When a touch ends, the carousel resumes auto-scrolling. Returning false leaves the
        // scroll view free to handle the touch as usual.
        viewModel.bind.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 开始翻页
                        viewModel.bind.viewPager.startAutoScroll();
                        break;
                }
                return false;
            }
        });
        // The indicator and carousel are built before the network check. When offline, the empty
        // layout is hidden so only the retry view shows.
        initIndicator();
        initViewPager();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            viewModel.bind.noNetworkLayout.noNetWorkLayout.setVisibility(View.VISIBLE);
            viewModel.bind.emptyLayout.rootLayout.setVisibility(View.GONE);
        } else {
            viewModel.bind.noNetworkLayout.noNetWorkLayout.setVisibility(View.GONE);
        }
    }

    private void initIndicator() {
        // The presenter's adapter, built on the child fragment manager, supplies the two page
        // fragments.
        viewModel.bind.vipagerFragment.setAdapter(viewModel.getHotAdapter(getChildFragmentManager()));
        CommonNavigator commonNavigator_goLife = new CommonNavigator(context);
        commonNavigator_goLife.setAdjustMode(true);
        commonNavigator_goLife.setSkimOver(true);
        commonNavigator_goLife.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#696969"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#343434"));
                simplePagerTitleView.setPadding(0,
                        getResources().getDimensionPixelOffset(R.dimen.dimen_18dp),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.dimen_18dp));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.bind.vipagerFragment.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundResource(R.drawable.tk_pagerbg);
                indicator.setLineHeight(4.0F);
                indicator.setColors(Color.parseColor("#f15763"));
                return indicator;
            }
        });
        viewModel.bind.magicIndicator.setNavigator(commonNavigator_goLife);
        LinearLayout titleContainer = commonNavigator_goLife.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws the line between the two titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        // MyViewPagerHelper links the indicator to the fragment pager's scrolling, so swipes move
        // the line and title colours.
        MyViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.vipagerFragment);
        viewModel.bind.vipagerFragment.setCurrentItem(0, true);
    }

    /**
     * Sets the carousel adapter and, by reflection, swaps the pager's scroller for a
     * FixedSpeedScroller. Each page change then animates over AppConfig.shortDelay with an
     * accelerating curve. Finally it fits the circles and auto-scroll to the current image count.
     */
    private void initViewPager() {
        //轮播功能
        viewModel.bind.viewPager.setAdapter(viewModel.getViewPagerAdapter());
        //设置变换速度
        try {
            Field mScroller;
            // mScroller is a private field of the support ViewPager. If the lookup or assignment
            // throws, the exception is swallowed and the default scroller and speed stay in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewModel.bind.viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewModel.bind.viewPager, scroller);
            scroller.setmDuration(AppConfig.shortDelay);
        } catch (Exception e) {
        }
        updateSlides(viewModel.getViewPagerSize());
        viewModel.bind.viewPager.setDirection(AppConfig.longDelay);
    }

    /**
     * Fits the carousel to the image count. With two or more images it auto-scrolls, shows the
     * circle row and allows scrolling. With zero or one it stops, hides the row and calls
     * setStopScroll(true). For example, a size of 3 starts auto-scroll with the row shown, while a
     * size of 1 leaves one static image.
     */
    private void updateSlides(int size) {
        if (size > 1)
            viewModel.bind.viewPager.startAutoScroll();
        else
            viewModel.bind.viewPager.stopAutoScroll();
        // The first call builds the circle layout, pins it to the bottom right of pagerLayout with
        // 20 px right and 10 px bottom margins, and registers the listener that moves the circles.
        // Later calls only resize the existing row, so the listener is never added twice.
        if (slideLayout == null) {
            slideLayout = new SlideImageLayout(getActivity(), size);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewPager);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.viewPager);
            rlp.setMargins(0, 0, 20, 10);
            viewModel.bind.pagerLayout.addView(slideLayout.getLayout(), rlp);
            viewModel.bind.viewPager.addOnPageChangeListener(new MyPageChangeListener(viewModel.bind.viewPager, slideLayout));
        } else {
            slideLayout.updateCircle(size);
        }
        slideLayout.getLayout().setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        viewModel.bind.viewPager.setStopScroll(size > 1 ? false : true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_study;
    }

    @Override
    protected Class<MallPayFragment> getViewModelClass() {
        return MallPayFragment.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // The no-network view is updated only while no hot-class data has loaded. Once data
            // exists, the content stays visible even if the network drops.
            if (viewModel.tabHotClass == null || viewModel.tabHotClass.getDataCount() == 0) {
                viewModel.bind.noNetworkLayout.noNetWorkLayout.setVisibility(NetworkUtils.isNetworkAvailable(context) ? View.GONE : View.VISIBLE);
            }
            viewModel.setBaseTilte(R.string.tab_study);
            // Pads the title bar by the status bar height, and this is reapplied on each resume.
            viewModel.bind.baseTitle.getRoot().setPadding(0, StatusBarUtil.getStatusHeight(getActivity()), 0, 0);
            // Images reload when the carousel is empty or the flag is set. The flag is cleared
            // right after the request, so later resumes skip the reload while images exist, even
            // if this request fails.
            if (viewModel.getViewPagerSize() == 0 || needImgRefresh) {
                viewModel.getImgs();
                needImgRefresh = false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again reloads only the hot classes; images wait for onResume.
        if (!hidden && viewModel != null) {
            viewModel.getHotClass();
        }
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        if (viewModel != null)
            switch (msg.code) {
                // Events 10001 and 10002 only set flags, so images reload on the next onResume
                // rather than at once.
                case 10001:
                    needImgRefresh = true;
                    viewModel.isEvent = true;
                    break;
                case 10002:
                    needImgRefresh = true;
                    viewModel.isEvent = true;
                    break;
                case 20001:
                    viewModel.bind.cartLayout.setVisibility(View.GONE);
                    break;
                case 20002:
                    // Event 20002 replaces priceMap, which later supplies the order extras. Prices
                    // are in hundredths: cartPrice "2500" / 100 = 25.0, which twoDecimal formats
                    // for display after a ¥ sign, and the old price is shown struck through. A
                    // price that formats to "0.00" shows 免费 and hides the old-price row.
                    viewModel.priceMap = (Map<String, String>) msg.getData();
                    String price = NumberFormatUtil.twoDecimal(Double.parseDouble(viewModel.priceMap.get("cartPrice")) / 100);
                    String oldPrice = NumberFormatUtil.twoDecimal(Double.parseDouble(viewModel.priceMap.get("oldCartPrice")) / 100);
                    String num = viewModel.priceMap.get("cartNum");
                    viewModel.bind.oldPriceLayout.setVisibility(TextUtils.equals(price, "0.00") ? View.GONE : View.VISIBLE);
                    viewModel.bind.allPrice.setText(TextUtils.equals(price, "0.00") ? "免费" : "¥" + price);
                    viewModel.bind.oldPrice.setText("¥" + oldPrice);
                    viewModel.bind.cartNum.setText(num);
                    viewModel.bind.cartLayout.setVisibility(msg.code != 20001 ? View.VISIBLE : View.GONE);
                    break;
            }
    }

    @Override
    public <T> void onDataUpdate(T data) {
        // The presenter reports finished image loads by passing "img". String.valueOf turns null
        // data into "null", so any other value is ignored without an exception.
        if (viewModel != null && TextUtils.equals(String.valueOf(data), "img")) {
            updateSlides(viewModel.getViewPagerSize());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Retry reloads images and hot classes once the network is back. Otherwise the retry
            // view stays up with the empty layout hidden.
            case R.id.noNetWorkRefresh:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    viewModel.bind.noNetworkLayout.noNetWorkLayout.setVisibility(View.VISIBLE);
                    viewModel.bind.emptyLayout.rootLayout.setVisibility(View.GONE);
                } else {
                    viewModel.bind.noNetworkLayout.noNetWorkLayout.setVisibility(View.GONE);
                    viewModel.getImgs();
                    viewModel.getHotClass();
                }
                break;
            case R.id.doSumitCart:
                // The network is checked before the tourist check, so an offline tourist sees only
                // the no-network toast.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShort(R.string.noNet);
                    return;
                }
                // The "" prefix makes a missing preference compare as "null", so only a stored
                // "true" counts as a tourist.
                if (TextUtils.equals("" + SpManager.getLString("touristUser"), "true"))
                    ToastUtil.showToastCallBack(context.getResources().getString(R.string.touristUserInfo), 2,
                            new ToastUtil.ItoastCallBack() {
                                @Override
                                public void doCallBack() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra("isToMain", true);
                                    context.startActivity(intent);
                                }
                            });
                else {
                    // Posts the purchase event before opening the order screen. groupGoodsType
                    // comes from priceMap's productType rather than a fixed value, and priceMap
                    // must already have been set by event 20002.
                    postEvent("portfolio_immediate_purchase");
                    Intent intent = new Intent();
                    intent.setClass(context, SureOrderActivity.class);
                    intent.putExtra("productCode", viewModel.priceMap.get("cartIds"));
                    intent.putExtra("productName", viewModel.priceMap.get("cartNames"));
                    intent.putExtra("SureOrderType", 0);
                    intent.putExtra("groupGoodsType", viewModel.priceMap.get("productType"));
                    intent.putExtra("sourceDataBase", viewModel.priceMap.get("cartSourceData"));
                    navigateTo(intent, false);
                }
                break;
        }
    }
}
