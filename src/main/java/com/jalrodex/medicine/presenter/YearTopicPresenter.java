/*
 * Loads the papers of one type for the current exam and subject and shows them in a list, with
 * separate no-network and empty states. pagerType must be set before getAdapter, which passes it
 * into the adapter once, and before getPaperInfoList, which sends it in the request. getAdapter
 * must also run before a response arrives, because the success callback notifies that adapter.
 */
package com.jalrodex.medicine.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.YearTopicAdapter;
import com.jalrodex.medicine.binding.PaperListBinding;
import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.model.PaperListModel;
import com.jalrodex.medicine.request.PaperPageRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class YearTopicPresenter extends BaseViewModel<PaperListBinding> {
    //真题类型
    public String pagerType;

    /**
     * The same list object given to the adapter; each successful load clears and refills it in
     * place.
     */
    private List<Paper> list = new ArrayList<>();
    private YearTopicAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<PaperListModel>() {}.getType();

    /**
     * Takes a string resource id and passes it straight to the base title setter.
     */
    public void setTitle(int type) {
        setBaseTilte(type);
    }

    public YearTopicAdapter getAdapter() {
        if (adapter == null) {
            adapter = new YearTopicAdapter(mContext, R.layout.item_year_topic_layout, list, pagerType);
        }
        return adapter;
    }

    public void getPaperInfoList() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Offline: show only the no-network view, hide the content and empty views, and send
            // nothing.
            bind.noNetView.tipLayout.setVisibility(View.VISIBLE);
            bind.emptyView.tipLayout.setVisibility(View.GONE);
            bind.contentView.setVisibility(View.GONE);
        } else {
            bind.noNetView.tipLayout.setVisibility(View.GONE);
            PaperPageRequest request = new PaperPageRequest();
            // Requests a single fixed page: page 0, size 100, unlocked papers only, with an empty
            // name filter.
            request.setCurrent(0);
            request.setSize(100);
            request.setLockStatus("UNLOCK");
            request.setPaperName("");
            request.setExamCode(AppConfig.FindExamInfo.findExamId);
            request.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
            request.setPaperType(pagerType);
            request.setUserId(SpManager.getLString("userId"));
            HttpRequestBean baseRequest = new HttpRequestBean();
            baseRequest.setPath("/v1/paper/paperInfo/pageForAndroid");
            baseRequest.setRequestMethod("GET");
            baseRequest.setBsrqBean(request);
            subscription = RxRetrofitClient.getClient().execute(baseRequest, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse baseResponse) {
                    // Cleared before parsing, so a null result or a model without papers leaves
                    // the list empty and the empty view shown.
                    list.clear();
                    PaperListModel paperListModel = gson.fromJson(baseResponse.getResult() + "", type);
                    List<Paper> papers = paperListModel == null ? null : paperListModel.getPapers();
                    if (papers != null && papers.size() > 0) {
                        list.addAll(papers);
                    }
                    adapter.notifyDataSetChanged();
                    setEmptyLayout();
                }

                @Override
                public void onFailure(int error, String msg) {
                    ToastUtil.showShort(msg);
                    // On failure the old list is kept; for example, after an earlier load of 5
                    // papers the content view stays visible beside the toast.
                    setEmptyLayout();
                }
            });
        }
    }


    /**
     * Exactly one of the content and empty views shows, chosen by list size; the no-network view
     * isn't touched here.
     */
    public void setEmptyLayout() {
        bind.contentView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        bind.emptyView.tipLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyView.tipText.setText(R.string.emptyInfo);
    }
}
