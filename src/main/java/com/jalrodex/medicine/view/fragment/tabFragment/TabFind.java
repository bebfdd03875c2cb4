/*
 * Builds the find tab around a FindFragment presenter, which is the list's loading listener and
 * also handles clicks and item clicks in the header. initView sets up the title bar, adds the
 * header to the list and starts four loads. onDataUpdate reacts to the presenter's results by
 * their type. Event bus messages reload after an exam change, refresh the menu, or reload the list
 * once the location is known.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.FindHeadBinding;
import com.jalrodex.medicine.presenter.FindFragment;

import java.util.List;

import library.app.AppConfig;
import library.base.EventMessage;
import library.view.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The find tab: banner, the menu of the open functions, the top news and the dynamic news list
 * (pull to refresh, load more). The title's right button switches the exam.
 */
public class TabFind extends BaseFragment<FindFragment> {

    @Override
    protected void initView() {
        viewModel.setTitle();
        viewModel.setLeftBtnShow(false);
        viewModel.setRightBtnShow(true);
        viewModel.bind.titleBar.baseRight.setText(R.string.find_change_exam);
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Inflated with the list as its parent but not attached to it, because addHeaderView
        // attaches it below. The binding is also kept on the presenter, so its banner can be
        // reached later.
        FindHeadBinding head = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tab_find_head, viewModel.bind.recyclerView, false);
        viewModel.headBinding = head;
        head.viewPager.setAdapter(viewModel.getViewPagerAdapter());
        head.horListView.setAdapter(viewModel.getHorizonListAapter());
        head.horListView.setOnItemClickListener(viewModel);
        head.topLayout.setOnClickListener(viewModel);
        // Added as a header, so the banner, menu and top news scroll together with the news list.
        viewModel.bind.recyclerView.addHeaderView(head.getRoot());
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.bind.recyclerView.setLoadingListener(viewModel);
        // The no-network retry button is handled by onClick below, which calls onRefresh.
        viewModel.bind.noNetLayout.noNetWorkRefresh.setOnClickListener(this);
        // setHorData runs again on event 10008. The three loads after it start one after another
        // without waiting.
        viewModel.setHorData();
        viewModel.getFindList();
        viewModel.getBigNews();
        viewModel.getFindDtList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_find;
    }

    @Override
    protected Class<FindFragment> getViewModelClass() {
        return FindFragment.class;
    }

    @Override
    public void onClick(View v) {
        // super is called first, so whatever the base class does with clicks still happens.
        super.onClick(v);
        if (v.getId() == R.id.noNetWorkRefresh) {
            viewModel.onRefresh();
        }
    }

    /**
     * The presenter's signals: the exam list (show the switch popup) and the banner size. After
     * "changeExam" the presenter posts event 10001, which reloads the news of the new exam.
     */
    @Override
    public <T> void onDataUpdate(T data) {
        super.onDataUpdate(data);
        if (viewModel == null) {
            return;
        }
        // A List means the exam list has arrived, so the switch popup opens under the title bar.
        // An Integer is the banner count: for example, 0 hides the pager and 3 shows it, after the
        // adapter is told to redraw. Any other type does nothing here.
        if (data instanceof List) {
            viewModel.selectPopupWindow.showAsDropDown(viewModel.bind.titleBar.getRoot());
        } else if (data instanceof Integer) {
            viewModel.getViewPagerAdapter().notifyDataSetChanged();
            viewModel.headBinding.viewPager.setVisibility((Integer) data > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void reload() {
        // The page resets to 0 before the loads, so the dynamic list starts again from the first
        // page.
        viewModel.currPage = 0;
        viewModel.getFindList();
        viewModel.getFindDtList();
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * 10001/10002: the exam changed elsewhere; 10008: the function switches are stored;
     * 10000: the location is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (viewModel == null) {
            return;
        }
        switch (message.code) {
            case 10001:
            case 10002:
                // The flag is set on the presenter before the reload, so the loads that follow can
                // read it.
                viewModel.isEvent = true;
                // Falls back to the tab's own name when no exam name is stored. For example, an
                // empty findExamName shows tab_find.
                viewModel.setBaseTilte(TextUtils.isEmpty(AppConfig.FindExamInfo.findExamName) ? getString(R.string.tab_find) : AppConfig.FindExamInfo.findExamName);
                reload();
                break;
            case 10008:
                viewModel.setHorData();
                break;
            case 10000:
                // Event 10000 reloads only getFindList, not the big news or the dynamic list.
                viewModel.getFindList();
                break;
        }
    }
}
