/*
 * Shows the current subject's chapter tree as a list of expandable rows and keeps the list, its
 * header and an empty-state layout in step. getAdapter must run before getChapter or onClick,
 * because both call notifyDataSetChanged on the adapter it creates over the shared data list.
 * getChapter sends a GET with the subject and user identifiers and, on success, parses the reply
 * into data on the list view's message queue. When bool is false, it first saves each row's show
 * flag and restores the flags if the new list has the same length. onClick sets a row's show flag
 * or, for an empty type, opens the question screen.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TabVedioAdapter;
import com.jalrodex.medicine.binding.ChapterBinding2;
import com.jalrodex.medicine.binding.NotesHeadBinding;
import com.jalrodex.medicine.model.ChapterModel;
import com.jalrodex.medicine.request.ChapterTreeRequest;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ChapterVideoPresenter extends BaseViewModel<ChapterBinding2> implements CommnBindRecycleAdapter.OnItemClickListener {
    public NotesHeadBinding headBinding;
    /**
     * Gson parses the reply text into a list of ChapterModel, and the TypeToken keeps the generic
     * element type that a plain class literal would lose.
     */
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ChapterModel>>() {}.getType();

    private TabVedioAdapter adapter;

    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced, and
     * the adapter keeps reading the same list object.
     */
    public List<ChapterModel> data = new ArrayList<>();

    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new TabVedioAdapter(mContext, R.layout.tab_practice_item, data);
        }
        // The listener is set on every call, including when the cached adapter is returned.
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int position, String type) {
        // type carries the action: empty opens the question screen, "-1" collapses the row at
        // position, "+1" expands it, and any other value only refreshes the list.
        if (TextUtils.isEmpty(type)) {
            //章节做题
            Intent intent = new Intent(mContext, ProblemActivity.class);
            updataFragmnetView.navigateTo(intent, false);
        } else if (TextUtils.equals("-1", type)) {
            data.get(position).setShow(false);
        } else if (TextUtils.equals("+1", type)) {
            data.get(position).setShow(true);
        }
        // Runs after every branch, including navigation, so the adapter from getAdapter must
        // already exist.
        adapter.notifyDataSetChanged();
    }

    public void getChapter(final boolean bool) {
        // Both a subject sequence number and an exam id are needed for the request. If either is
        // missing, the list is emptied, the empty layout is shown and the adapter is refreshed,
        // with no network call.
        if (TextUtils.isEmpty(AppConfig.SubjectInfo.subjectSequenceNbr)) {
            data.clear();
            updateEmptyState();
            adapter.notifyDataSetChanged();
            return;
        }
        if (TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamId)) {
            data.clear();
            updateEmptyState();
            adapter.notifyDataSetChanged();
            return;
        }
        // The login id and user id come from stored preferences, and the subject fields come from
        // AppConfig.SubjectInfo.
        ChapterTreeRequest info = new ChapterTreeRequest();
        info.setLoginId(SpManager.getLString("phone"));
        info.setSequenceNbr(AppConfig.SubjectInfo.subjectSequenceNbr);
        info.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        info.setUserId(SpManager.getLString("userId"));
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/guid/CoursesInfo/selectOneChapterInfosForTreeEx");
        requestBean.setBsrqBean(info);
        // subscription holds the latest call, and the LoadingDialog callback delivers either
        // onSuccess or onFailure.
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(final HttpResponse result) {
                final Map<Integer, Boolean> map = new HashMap<>();
                // When bool is false, each row's show flag is saved by index before the list is
                // cleared; for example, three rows give {0:true, 1:false, 2:true}.
                if (!bool)
                    for (int i = 0; i < data.size(); i++) {
                        map.put(i, data.get(i).isShow());
                    }

                // Clearing, parsing and the adapter update run on the list view's message queue,
                // so two replies in quick succession each replace the list.
                bind.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        data.clear();
                        List<ChapterModel> chapterList = null;
                        try {
                            // The result is turned into text by string concatenation before
                            // parsing. A parse exception is swallowed and leaves chapterList null,
                            // which the next check treats like an empty reply.
                            chapterList = gson.fromJson(result.getResult() + "", type);
                        } catch (Exception e) {

                        }
                        if (chapterList == null || chapterList.size() == 0) {
                            updateEmptyState();
                            adapter.notifyDataSetChanged();
                        } else {
                            data.addAll(chapterList);
                            // Saved flags are restored only when the old and new lists have the
                            // same length, and they are matched by index, not by chapter. With 3
                            // saved flags and 4 new rows, no flags are restored, and each row
                            // keeps the show value it was parsed with.
                            if (map.size() == data.size()) {
                                for (int i = 0; i < map.size(); i++) {
                                    if (map.size() > i)
                                        data.get(i).setShow(map.get(i));
                                }
                            }
                            updateEmptyState();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the current list is left as it is, and only the message is shown.
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Empty data hides both the list and the header and shows the empty layout; otherwise the
     * reverse. headBinding must be set before this runs.
     */
    private void updateEmptyState() {
        bind.recyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        headBinding.getRoot().setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
