/*
 * Runs a timed paper of questions in a ViewPager. initData copies the paper's extras from the
 * launching Intent into the presenter, starts a countdown of paperSumsTime minutes and binds the
 * presenter's adapter. A page listener tracks currentPage, so that either a leftward swipe on the
 * last page or the countdown running out opens the end screen through openNextActivity. Event-bus
 * messages restart the timer (code 10004) or move the pager to a question by its code (code
 * 10005). Those messages and onStop also set isVisible, which onResume checks before it reloads
 * data through getDate.
 */
package com.jalrodex.medicine.view.activity;

import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.QuestionsYearAdpater;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.presenter.YearPaperPresenter;

import java.util.List;

import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.DateTimeUtils;
import library.tools.commontools.LogUtils;
import library.view.BaseActivity;

public class QuestionsYearActivity extends BaseActivity<YearPaperPresenter> {
    /**
     * Index of the selected pager page, updated only by onPageSelected. dispatchTouchEvent
     * compares it with the last index of viewModel.list.
     */
    private int currentPage;

    private QuestionsYearAdpater adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionyear_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return YearPaperPresenter.class;
    }

    private CountDownTimer countDownTimer;

    /**
     * When false, onResume skips getDate. onStop and event codes 10005 and 10006 clear it, and
     * only event code 10004 sets it again.
     */
    private boolean isVisible = true;

    /**
     * Milliseconds left at the latest countdown tick.
     */
    private long remainingTime;

    @Override
    protected void initData() {
        viewModel.pagerCode = getIntent().getStringExtra("paperCode");
        viewModel.subjectCode = getIntent().getStringExtra("subjectCode");
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        viewModel.isCollection = getIntent().getBooleanExtra("isCollection", false);
        viewModel.sharePaper = getIntent().getBooleanExtra("sharePaper", false);
        viewModel.paperSumsTime = getIntent().getIntExtra("paperSumsTime", 0);
        // Minutes become milliseconds, so a paperSumsTime of 90 gives 90 * 60 * 1000 = 5,400,000.
        // A missing extra defaults to 0, and a timer of 0 finishes at once, which opens the end
        // screen.
        startCountDown(viewModel.paperSumsTime * 60 * 1000);
        adapter = viewModel.getAdpater();
        viewModel.bind.viewPager.setAdapter(adapter);
        viewModel.bind.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewModel.bind.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }

    @Override
    public void onBackPressed() {
        // Back does not close the page; the presenter's showProblemSubmit handles it instead.
        viewModel.showProblemSubmit();
    }

    /**
     * Coordinates of the press and the release, kept between the ACTION_DOWN and ACTION_UP calls
     * of one gesture.
     */
    float downX, downY, upX, upY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // The swipe is checked only on the last page. The release must be less than 200 px
                // below the press, and the finger must move left by at least
                // AppConfig.serverType/3; for example, down at x=900 and up at x=500 is a 400 px
                // leftward move. The event still goes to super, so the pager receives it as well.
                if (currentPage == viewModel.list.size() - 1) {
                    if (upY - downY < 200 && downX - upX > 0 && downX - upX >= AppConfig.serverType/3) {
                        openNextActivity();
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    private void openNextActivity() {
        // Both the swipe and the timer's onFinish call this. The presenter starts the end screen,
        // and then the slide animation pair is applied.
        viewModel.intentToEndActivity("QuestionsYearActivity");
        overridePendingTransition(R.anim.vpslide_in_right, R.anim.vpslide_in_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isVisible) {
            viewModel.getDate();
        }

    }

    /**
     * 开始倒计时，按位显示时分秒
     */
    public void startCountDown(long milFuture) {
        // Ticks once per second, and each tick rewrites all six digit views.
        countDownTimer = new CountDownTimer(milFuture, 1000) {
            @Override
            public void onTick(long l) {
                remainingTime = l;
                String str = DateTimeUtils.getDateToHMS(l);
                // With the colons removed, the code reads the text as six digits. For example,
                // 01:25:30 becomes 012530, so the hour units show 1 (parsed from the first two
                // digits), the minutes 2 and 5, and the seconds 3 and 0. The hour tens view is
                // always set to 0.
                str = str.replace(":", "");
                int gewei = Integer.parseInt(str.substring(0, 2));
                viewModel.bind.tvHourTens.setText("0");
                viewModel.bind.tvHourUnits.setText(gewei + "");
                viewModel.bind.tvMinuteTens.setText(str.charAt(2) + "");
                viewModel.bind.tvMinuteUnits.setText(str.charAt(3) + "");
                viewModel.bind.tvSecondTens.setText(str.charAt(4) + "");
                viewModel.bind.tvSecondUnits.setText(str.charAt(5) + "");
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                openNextActivity();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch (event.code) {
            case 10004:
                isVisible = true;
                // The old timer is cancelled before a new full-length one starts, so it stops
                // writing the digit views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                startCountDown(viewModel.paperSumsTime * 60 * 1000);
                break;
            case 10005:
                isVisible = false;
                // The event data carries a question code. The pager moves to each answer card
                // whose question code matches, so the last match wins.
                String code = (String) event.data;

                List<AnswerItem> list = adapter.getAnswerCards();
                LogUtils.d(list.toString());
                LogUtils.d(code);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(code, list.get(i).getQuestionCode())) {
                            viewModel.bind.viewPager.setCurrentItem(i);
                        }
                    }
                }
                break;
            case 10006:
                // SheetActivity posts this code when it is closed with back, so the next onResume
                // here skips the reload.
                isVisible = false;
                break;
        }
    }

}
