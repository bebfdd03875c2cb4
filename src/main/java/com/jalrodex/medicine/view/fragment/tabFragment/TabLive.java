/*
 * Builds a live-course tab: a two-page fragment pager (近期直播, 往期直播) with a title indicator, plus a
 * cart bar whose price and count arrive as event-bus messages. initView sets up the pager and
 * indicator through the presenter's adapter and asks for the live time. Events 20009 and 20010
 * fill the presenter's priceMap and the groupType field, and the cart button later reads both to
 * open the order screen. Resuming or showing the tab again refreshes whichever page is current, so
 * the pager must exist before those callbacks run.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.HotLivePresenter;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SureOrderActivity;

import java.util.Map;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.view.BaseFragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabLive extends BaseFragment<HotLivePresenter> {

    /**
     * Page 0 and page 1 map to these titles in order, and the navigator's page count is this
     * array's length.
     */
    private final String[] tabTitles = {"近期直播", "往期直播"};
    /**
     * Comes from the presenter and is built on the child fragment manager, so the page fragments
     * belong to this fragment.
     */
    private CommPagerFragmentAdapter hotAdapter;
    private boolean needRefresh = true;
    /**
     * Holds "LIVE" or "RECORD", whichever of events 20009 or 20010 arrived last, and is passed to
     * the order screen as groupGoodsType. It stays null until one of those events arrives.
     */
    private String groupType;

    @Override
    public <T> void onDataUpdate(T data) {

    }

    @Override
    protected void initView() {
        viewModel.setBaseTilte(R.string.tab_live);
        viewModel.setLeftBtnShow(false);
        // The indicator and pager are set up first because onResume and onHiddenChanged read the
        // pager's current item.
        initIndicator();
        viewModel.getLiveTime();
        // Only the submit button is routed to onClick. The cart image's listener is cleared, so a
        // tap on it does nothing here.
        viewModel.bind.doSumitCart.setOnClickListener(this);
        viewModel.bind.cartImg.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.doSumitCart:
                // A tourist session is stored as the string "true". The "" prefix turns a null
                // preference into "null", so the comparison never sees null. Tourists get a toast,
                // and its callback opens the login screen with isToMain set.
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
                else if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = new Intent();
                    intent.setClass(context, SureOrderActivity.class);
                    intent.putExtra("productCode", viewModel.priceMap.get("cartIds"));
                    intent.putExtra("productName", viewModel.priceMap.get("cartNames"));
                    intent.putExtra("SureOrderType", 0);
                    intent.putExtra("groupGoodsType", groupType);
                    intent.putExtra("sourceDataBase", viewModel.priceMap.get("cartSourceData"));
                    navigateTo(intent, false);
                } else ToastUtil.showShort(R.string.noNet);
                break;
            default:
                break;
        }
    }

    /**
     * Connects the fragment pager to a CommonNavigator with two colour-transition titles and a
     * line indicator, then binds the two so that swipes and title taps stay in step.
     */
    private void initIndicator() {
        hotAdapter = viewModel.getHotAdapter(getChildFragmentManager());
        viewModel.bind.viewPager.setAdapter(hotAdapter);
        CommonNavigator commonNavigator_goLife = new CommonNavigator(context);
        // Adjust mode spreads the two titles evenly across the indicator width instead of letting
        // them scroll.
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
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Unselected titles are grey. ColorTransitionPagerTitleView blends between this
                // colour and the selected colour while swiping.
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.header_top_bg));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the page and shows the cart bar only on page 1,
                        // and only when cartNum is above zero. For example, cartNum "2" hides the
                        // bar on page 0 and shows it on page 1.
                        viewModel.bind.viewPager.setCurrentItem(position);
                        if (null != viewModel.priceMap) {
                            int cartNum = Integer.valueOf(viewModel.priceMap.get("cartNum"));
                            viewModel.bind.cartLayout.setVisibility(cartNum > 0 && 1 == position ? View.VISIBLE : View.GONE);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundResource(R.drawable.tk_pagerbg);
                // In wrap-content mode, a negative X offset stretches the line past the title text
                // on both sides.
                indicator.setXOffset(-30.0F);
                indicator.setLineHeight(4.0F);
                indicator.setColors(getResources().getColor(R.color.header_top_bg));
                return indicator;
            }
        });
        viewModel.bind.magicIndicator.setNavigator(commonNavigator_goLife);
        LinearLayout titleContainer = commonNavigator_goLife.getTitleContainer(); // must after setNavigator
        // Draws the vertical-line drawable only between the two titles, inset by 15 dp at its
        // ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(context, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.mipmap.pic_the_vertical_line));
        // With only two pages, a limit of one keeps both page fragments alive.
        viewModel.bind.viewPager.setOffscreenPageLimit(1);
        // Feeds the pager's scroll callbacks to the indicator, so swiping moves the line and
        // blends the title colours.
        ViewPagerHelper.bind(viewModel.bind.magicIndicator, viewModel.bind.viewPager);
        viewModel.bind.viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the network is available and the stored "index" preference equals 2.
        // Page 0 reloads live data and page 1 reloads recorded data.
        if (viewModel != null && NetworkUtils.isNetworkAvailable(context) && SpManager.getLInt("index") == 2) {
            if (viewModel.bind.viewPager.getCurrentItem() == 0)
                viewModel.refreshLive();
            else
                viewModel.refreshRecorded();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, showing the tab again skips the network and index checks and also
        // refetches the live time.
        if (viewModel != null && !hidden) {
            viewModel.getLiveTime();
            if (viewModel.bind.viewPager.getCurrentItem() == 0)
                viewModel.refreshLive();
            else
                viewModel.refreshRecorded();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_live;
    }

    @Override
    protected Class<HotLivePresenter> getViewModelClass() {
        return HotLivePresenter.class;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        // Every event is ignored until the presenter exists.
        if (viewModel != null)
            switch (msg.code) {
                // Events 10001 and 10002 only set needRefresh and the presenter's isEvent flag;
                // nothing reloads here.
                case 10001:
                    needRefresh = true;
                    viewModel.isEvent = true;
                    break;
                case 10002:
                    needRefresh = true;
                    viewModel.isEvent = true;
                    break;
                // Event 10016 reloads both pages and the live time together, whichever page is
                // showing.
                case 10016:
                    viewModel.refreshLive();
                    viewModel.refreshRecorded();
                    viewModel.getLiveTime();
                    break;
                // Events 20008 and 20011 zero the stored count and price and hide the cart bar.
                // Without a priceMap there is nothing to reset.
                case 20008:
                case 20011:
                    if (null != viewModel.priceMap) {
                        viewModel.priceMap.put("cartNum", "0");
                        viewModel.priceMap.put("cartPrice", "0");
                        viewModel.bind.cartLayout.setVisibility(View.GONE);
                    }
                    break;
                // Event 20009 replaces priceMap with the message data and tags the cart as LIVE.
                // cartPrice is in hundredths: "1990" / 100 = 19.9, which twoDecimal formats for
                // display after a ¥ sign. A result equal to "0.00" shows 免费 instead.
                case 20009:
                    viewModel.priceMap = (Map<String, String>) msg.getData();
                    groupType = "LIVE";
                    String price = NumberFormatUtil.twoDecimal(Double.parseDouble(viewModel.priceMap.get("cartPrice")) / 100);
                    String num = viewModel.priceMap.get("cartNum");
                    viewModel.bind.cartPrice.setText(TextUtils.equals(price, "0.00") ? "免费" : "¥" + price);
                    viewModel.bind.cartNum.setText(num);
                    viewModel.bind.cartLayout.setVisibility(View.VISIBLE);
                    break;
                // Event 20010 does the same as 20009 but tags the cart as RECORD, so the order
                // screen gets the recorded group type.
                case 20010:
                    viewModel.priceMap = (Map<String, String>) msg.getData();
                    groupType = "RECORD";
                    String priceR = NumberFormatUtil.twoDecimal(Double.parseDouble(viewModel.priceMap.get("cartPrice")) / 100);
                    String numR = viewModel.priceMap.get("cartNum");
                    viewModel.bind.cartPrice.setText(TextUtils.equals(priceR, "0.00") ? "免费" : "¥" + priceR);
                    viewModel.bind.cartNum.setText(numR);
                    viewModel.bind.cartLayout.setVisibility(View.VISIBLE);
                    break;
            }
    }
}
