/*
 * Shows a notes list from a NotesPresenter in a recycler topped by the shared practice header,
 * with an empty-state panel toggled from the presenter's data. initView sets up the recycler and
 * header, then calls getChapter(true) only if the presenter has no data yet. Bus events 10001 and
 * 10002 repeat that load, and every event refreshes the subject name. Becoming visible posts code
 * 10010.
 */
package com.jalrodex.medicine.view.fragment.tabTkProblem;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.NotesPresenter;
import com.jalrodex.medicine.tools.widget.MyViewPager;

import library.app.AppConfig.SubjectInfo;
import library.base.EventMessage;
import library.view.BaseFragment;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class TabNotes extends BaseFragment<NotesPresenter> {
    private int pageIndex = 0;
    private View pageView = null;
    /**
     * Stays null unless the pager constructor was used; onStart checks it before registering the
     * root view.
     */
    private MyViewPager viewPager;

    public TabNotes() {
    }

    public TabNotes(MyViewPager viewPager, int index) {
        this.viewPager = viewPager;
        this.pageIndex = index;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager != null) {
            // Registers rootView at pageIndex with the pager each time the fragment starts.
            viewPager.setViewForPosition(rootView, pageIndex);
        }
    }

    @Override
    public <T> void onDataUpdate(T t) {
        // Empty list shows the empty panel, e.g. size 0 gives VISIBLE and size 2 gives GONE.
        viewModel.bind.emptyLayout.setVisibility(viewModel.data.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        //空白提醒
        viewModel.bind.emptyImage.setImageResource(R.mipmap.pic_rd);
        viewModel.bind.emptyText.setText(R.string.empty_tk_zjjy);
        viewModel.bind.emptyImage.setImageResource(R.mipmap.pic_rd);
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setRefreshing(false);
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setNestedScrollingEnabled(false);
        viewModel.bind.recyclerView.setFocusableInTouchMode(false);

        viewModel.bind.recyclerView.requestFocus();
        View view = LayoutInflater.from(context).inflate(R.layout.tab_practice_head, null);
        // headBinding is created here, so it is null for any event arriving before initView; the
        // handlers below guard for that.
        viewModel.headBinding = DataBindingUtil.bind(view);
        viewModel.bind.recyclerView.addHeaderView(viewModel.headBinding.getRoot());
        viewModel.headBinding.subjectName.setText(SubjectInfo.subjectExamName);
        // Loads only when the presenter's data is empty, so a presenter that already has items
        // keeps them.
        if (viewModel.data.size() == 0)
            viewModel.getChapter(true);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chapter_layout;
    }

    @Override
    protected Class<NotesPresenter> getViewModelClass() {
        return NotesPresenter.class;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.code) {
            case 10001:
            case 10002:
                if (viewModel != null)
                    viewModel.getChapter(true);
                break;
            case 10003:
                if (viewModel != null && viewModel.headBinding != null) {
                }
                break;
        }
        // Reached for every event code, so even unmatched codes update the subject name.
        refreshHeader();
    }

    /**
     * Returns without effect if the presenter or header has not been set up yet.
     */
    public void refreshHeader() {
        if (viewModel != null && viewModel.headBinding != null)
            if (viewModel.headBinding.subjectName != null)
                viewModel.headBinding.subjectName.setText(SubjectInfo.subjectExamName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is posted when the tab is hidden.
        if (isVisibleToUser) {
            // announce that this tab became visible
            EventMessage message = new EventMessage();
            message.code = 10010;
            EventBus.getDefault().post(message);
        }
    }
}
