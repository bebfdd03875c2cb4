/*
 * Shows a practice chapter list from a ChapterPresenter2 with a title, a header, an empty panel
 * and a no-network panel whose refresh button retries the load. The host passes a left view, a
 * title view and an image flag through setters; initView copies them into the presenter once, so
 * setLeftView and setTitleView only take effect when called before initView, while setHasImg also
 * updates a presenter that already exists. Events 10012 and 10002 retitle and reload from
 * startTime 0, 10003 fills the header counts, and every event rewrites the subject name; becoming
 * visible posts 10011.
 */
package com.jalrodex.medicine.view.fragment.tabTkProblem;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ChapterPresenter2;
import com.jalrodex.medicine.tools.widget.MyViewPager;

import library.app.AppConfig.PageConfig;
import library.app.AppConfig.SubjectInfo;
import library.base.EventMessage;
import library.view.BaseFragment;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class TabPractice extends BaseFragment<ChapterPresenter2> implements View.OnClickListener {

    private MyViewPager viewPager;
    /**
     * Held so initView can apply a flag that was set before the presenter existed.
     */
    private boolean hasImg;
    private int pageIndex = 0;
    private View pageView = null;
    private View leftView;
    private View titleView;

    public TabPractice() {
    }

    public TabPractice(MyViewPager viewPager, int index) {
        this.viewPager = viewPager;
        this.pageIndex = index;
    }

    /**
     * Always stores the flag; it reaches the presenter and its adapter right away only when
     * viewModel is already set, otherwise initView applies it.
     */
    public void setHasImg(boolean hasImg) {
        if (viewModel != null) {
            viewModel.hasImg = hasImg;
            viewModel.getAdapter().setUseAltGuideLayout(hasImg);
        }
        this.hasImg = hasImg;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager != null) {
            viewPager.setViewForPosition(rootView, pageIndex);
        }
    }


    @Override
    public <T> void onDataUpdate(T t) {
        // emptyLayout is a nested binding here, so visibility is set on its rootLayout.
        viewModel.bind.emptyLayout.rootLayout.setVisibility(viewModel.data.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        viewModel.baseLeft = leftView;
        viewModel.baseTitle = titleView;
        viewModel.hasImg = hasImg;
        viewModel.getAdapter().setUseAltGuideLayout(hasImg);
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setRefreshing(false);
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);

        viewModel.bind.recyclerView.setNestedScrollingEnabled(false);
        viewModel.bind.recyclerView.setFocusableInTouchMode(false);
        viewModel.bind.recyclerView.requestFocus();

        // The no-network panel's refresh button routes to onClick, which retries getChapter.
        viewModel.bind.noNetworkLayout.noNetWorkRefresh.setOnClickListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.tab_practice_head, null);
        viewModel.headBinding = DataBindingUtil.bind(view);
        viewModel.bind.recyclerView.addHeaderView(viewModel.headBinding.getRoot());
        viewModel.headBinding.subjectName.setText(SubjectInfo.subjectExamName);
        updateTitle();
        // Emptiness is judged by the adapter's item count rather than data size; a count of 0
        // triggers getChapter.
        if (viewModel.getAdapter().getItemCount() == 0)
            viewModel.getChapter();
    }

    private void updateTitle() {
        // Rebuilt from the current subject name on each call, so the subject-change events pick up
        // a new name.
        viewModel.bind.titleText.setText(SubjectInfo.subjectExamName + "练习题");
    }

    /**
     * The null checks let the host call this before initView, when it does nothing.
     */
    public void reloadIfEmpty() {
        if (viewModel != null && viewModel.getAdapter() != null && viewModel.getAdapter().getItemCount() == 0) {
            viewModel.getChapter();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_practice;
    }

    @Override
    protected Class<ChapterPresenter2> getViewModelClass() {
        return ChapterPresenter2.class;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.code) {
            case 10012:
            case 10002:
                if (viewModel != null) {
                    updateTitle();
                    // startTime goes back to 0 before the reload, so the request made by
                    // getChapter starts from that value.
                    viewModel.startTime = 0;
                    viewModel.getChapter();
                }
                break;
            case 10003:
                if (viewModel != null && viewModel.headBinding != null) {
                    // Same mapping as elsewhere: pageSize 8 and pageIndex 30 show as 8道 and /30道.
                    viewModel.headBinding.doneCount.setText(PageConfig.pageSize + "道");
                    viewModel.headBinding.totalCount.setText("/" + PageConfig.pageIndex + "道");
                }
                break;
        }
        refreshHeader();
    }

    public void refreshHeader() {
        if (viewModel != null && viewModel.headBinding != null) {
            if (viewModel.headBinding.subjectName != null)
                viewModel.headBinding.subjectName.setText(SubjectInfo.subjectExamName);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // announce that this tab became visible
            EventMessage message = new EventMessage();
            // Hiding the tab posts nothing; only the change to visible sends code 10011.
            message.code = 10011;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base fragment's click handling is kept; only the
        // noNetWorkRefresh id is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.noNetWorkRefresh:
                viewModel.getChapter();
                break;
        }
    }
}
