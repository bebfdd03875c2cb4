/*
 * Intro pager shown before login. initData loads the pages through the presenter, builds an
 * indicator sized to the page count and hooks up a page listener that tracks the current position.
 * dispatchTouchEvent watches every touch on the screen. When a leftward swipe ends on the last
 * page, it opens LoginActivity.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.GuidePresenter;

import library.app.AppConfig;
import library.tools.viewwidget.autoviewpager.MyPageChangeListener;
import library.tools.viewwidget.autoviewpager.SlideImageLayout;
import library.view.BaseActivity;

public class GuideActivity extends BaseActivity<GuidePresenter> {
    /**
     * Created by initIndicator and handed to the page listener, so initIndicator must run before
     * the listener is built.
     */
    private SlideImageLayout slideLayout;
    private MyPageChangeListener pageListener;
    //初始位置
    private float downX;
    //初始位置
    private float downY;
    //滑动结束位置
    private float upX;
    //滑动结束位置
    private float upY;

    @Override
    protected Class getViewModelClass() {
        return GuidePresenter.class;
    }

    @Override
    protected void initData() {
        // Runs first, because the adapter and the indicator setup below both draw on the
        // presenter's pages and count.
        viewModel.getData();
        viewModel.bind.viewPager.setAdapter(viewModel.getViewPagerAdapter());
        initIndicator(viewModel.getViewPagerCount());
        pageListener = new MyPageChangeListener(viewModel.bind.viewPager, slideLayout);
        viewModel.bind.viewPager.addOnPageChangeListener(pageListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onDataUpdate(Object o, int id) {

    }

    /**
     * 初始化指示器的位置
     *
     * @param picNum 页数
     */
    private void initIndicator(int picNum) {
        if (slideLayout == null) {
            slideLayout = new SlideImageLayout(context, picNum);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewPager);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.setMargins(0, 0, 0, 20);
            viewModel.bind.indicatorLayout.addView(slideLayout.getLayout(), rl);
        } else {
            // A later call reuses the existing indicator and only updates it for the new page
            // count.
            slideLayout.updateCircle(picNum);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的坐标
                downX = ev.getX();
                downY = ev.getY();

                break;
            case MotionEvent.ACTION_UP:
                // 记录滑动结束的坐标
                upX = ev.getX();
                upY = ev.getY();

                // 在最后一页向左滑动超过一定距离且纵向位移较小时，跳转到登录页
                if (pageListener.getCurrentPosition() == viewModel.getViewPagerCount() - 1 && downX - upX > AppConfig.serverType / 4 && upY - downY < 200) {
                    navigateTo(new Intent(context, LoginActivity.class), true);
                }
                break;
        }
        // The event is always passed on, so the pager still scrolls normally.
        return super.dispatchTouchEvent(ev);
    }
}
