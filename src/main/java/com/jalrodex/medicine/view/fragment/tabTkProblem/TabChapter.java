/*
 * Shows a chapter list from a ChapterVideoPresenter in a recycler with a fixed header and an
 * empty-state panel. initView wires the recycler, builds the header into the presenter's
 * headBinding and requests chapters only when the presenter holds none; onDataUpdate then shows or
 * hides the empty panel. Event-bus messages reload the list (10001, 10002) or fill the header
 * counts (10003), and every message ends by rewriting the subject name. When built with a pager,
 * the fragment gives the pager its root view on each start.
 */
package com.jalrodex.medicine.view.fragment.tabTkProblem;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ChapterVideoPresenter;
import com.jalrodex.medicine.tools.widget.MyViewPager;

import library.app.AppConfig.PageConfig;
import library.app.AppConfig.SubjectInfo;
import library.base.EventMessage;
import library.view.BaseFragment;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class TabChapter extends BaseFragment<ChapterVideoPresenter> {
    private int pageIndex = 0;
    private View pageView = null;
    /**
     * pageIndex and viewPager are set only by the two-argument constructor; an instance made with
     * the empty constructor has no pager and index 0.
     */
    private MyViewPager viewPager;

    public TabChapter() {
    }

    public TabChapter(MyViewPager viewPager, int index) {
        this.viewPager = viewPager;
        this.pageIndex = index;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager != null) {
            // Hands the pager this fragment's root view for position pageIndex, repeated on every
            // onStart rather than once.
            viewPager.setViewForPosition(rootView, pageIndex);
        }
    }

    @Override
    public <T> void onDataUpdate(T t) {
        // The empty panel follows the presenter's list size: 0 items gives VISIBLE, 4 items gives
        // GONE.
        viewModel.bind.emptyLayout.setVisibility(viewModel.data.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        viewModel.bind.emptyImage.setImageResource(R.mipmap.pic_rd);
        viewModel.bind.emptyText.setText(R.string.empty_tk_zjkc);
        viewModel.bind.emptyImage.setImageResource(R.mipmap.pic_rd);

        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setRefreshing(false);
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);

        viewModel.bind.recyclerView.setNestedScrollingEnabled(false);
        viewModel.bind.recyclerView.setFocusableInTouchMode(false);
        viewModel.bind.recyclerView.requestFocus();
        // The header is inflated with no parent and kept in viewModel.headBinding; until this runs
        // headBinding is null, which is why the event handlers and refreshHeader test it.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_practice_head, null);
        viewModel.headBinding = DataBindingUtil.bind(view);
        viewModel.bind.recyclerView.addHeaderView(viewModel.headBinding.getRoot());
        viewModel.headBinding.subjectName.setText(SubjectInfo.subjectExamName);
        // A presenter that already holds 6 chapters is not asked again; only an empty one triggers
        // the load.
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
    protected Class<ChapterVideoPresenter> getViewModelClass() {
        return ChapterVideoPresenter.class;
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
                    // Header counts come from the shared PageConfig values: pageSize 12 and
                    // pageIndex 40 show as 12道 and /40道.
                    viewModel.headBinding.doneCount.setText(PageConfig.pageSize + "道");
                    viewModel.headBinding.totalCount.setText("/" + PageConfig.pageIndex + "道");
                }
                break;
        }
        // Runs after the switch for every code, handled or not, so any message rewrites the
        // subject name.
        refreshHeader();
    }

    /**
     * Can be called before initView; it does nothing while viewModel or headBinding is null.
     */
    public void refreshHeader() {
        if (viewModel != null && viewModel.headBinding != null)
            if (viewModel.headBinding.subjectName != null)
                viewModel.headBinding.subjectName.setText(SubjectInfo.subjectExamName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible posts; hiding posts nothing. Code 10009 matches no case
        // above, so if it comes back here it only refreshes the header.
        if (isVisibleToUser) {
            // announce that this tab became visible
            EventMessage message = new EventMessage();
            message.code = 10009;
            EventBus.getDefault().post(message);
        }
    }
}
