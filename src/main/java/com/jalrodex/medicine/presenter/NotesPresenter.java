/*
 * Shows the chapter tree of the current subject as an expandable list with a header and an empty
 * view. getChapter fetches the chapters for the subject, user and login phone and replaces data.
 * It can carry each row's expanded state over from the previous load. Clicks either open
 * ProblemActivity or expand and collapse a row. getAdapter must run and headBinding must be
 * assigned before getChapter, because both are used when the views refresh.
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
import com.jalrodex.medicine.adapter.TabNotesAdapter;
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

public class NotesPresenter extends BaseViewModel<ChapterBinding2> implements CommnBindRecycleAdapter.OnItemClickListener {
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ChapterModel>>() {
    }.getType();
    private TabNotesAdapter adapter;
    public List<ChapterModel> data = new ArrayList<>();
    /**
     * Assigned from outside; refreshViews hides or shows its root together with the list.
     */
    public NotesHeadBinding headBinding;

    public RecyclerView.Adapter getAdapter() {
        if (null == adapter) {
            adapter = new TabNotesAdapter(mContext, R.layout.tab_practice_item, data);
        }
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int position, String type) {
        // An empty click type opens ProblemActivity, "-1" collapses the row at position and "+1"
        // expands it. Any other type changes nothing but still refreshes the adapter.
        if (TextUtils.isEmpty(type)) {
            updataFragmnetView.navigateTo(new Intent(mContext, ProblemActivity.class), false);
        } else if (TextUtils.equals("-1", type)) {
            data.get(position).setShow(false);
        } else if (TextUtils.equals("+1", type)) {
            data.get(position).setShow(true);
        }
        adapter.notifyDataSetChanged();
    }

    public void getChapter(final boolean isRefresh) {
        // Without a subject sequence number or exam id, no request is sent and the list is shown
        // as empty.
        if (TextUtils.isEmpty(AppConfig.SubjectInfo.subjectSequenceNbr) || TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamId)) {
            data.clear();
            refreshViews();
            adapter.notifyDataSetChanged();
            return;
        }
        ChapterTreeRequest chapterTreeRequest = new ChapterTreeRequest();
        chapterTreeRequest.setLoginId(SpManager.getLString("phone"));
        chapterTreeRequest.setSequenceNbr(AppConfig.SubjectInfo.subjectSequenceNbr);
        chapterTreeRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        chapterTreeRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/guid/guidLecturesInfo/selectOneChapterInfosForTreeEx");
        requestBean.setBsrqBean(chapterTreeRequest);

        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(final HttpResponse response) {
                // Expanded states are saved by index before the Runnable clears data. A refresh
                // skips this, so rows keep whatever show state the parsed items carry.
                final Map<Integer, Boolean> showStates = new HashMap<>();
                if (!isRefresh) {
                    for (int i = 0; i < data.size(); i++) {
                        showStates.put(i, data.get(i).isShow());
                    }
                }
                bind.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        data.clear();
                        List<ChapterModel> list = null;
                        try {
                            // Any parse error is swallowed and handled the same as an empty
                            // response.
                            list = gson.fromJson("" + response.getResult(), type);
                        } catch (Exception e) {
                        }
                        if (null == list || list.size() == 0) {
                            refreshViews();
                            adapter.notifyDataSetChanged();
                        } else {
                            data.addAll(list);
                            // Saved states are restored only when the new list has as many rows as
                            // the old one, matched by index. With 3 old rows and 3 new rows, row 2
                            // keeps row 2's state; with 4 new rows, no state is restored.
                            if (showStates.size() == data.size()) {
                                for (int i = 0; i < showStates.size(); i++) {
                                    if (showStates.size() > i) {
                                        data.get(i).setShow(showStates.get(i));
                                    }
                                }
                            }
                            refreshViews();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure, data is left as it was and only the error message is shown as a
                // toast.
                ToastUtil.showShort(errorMsg);
            }
        });
    }

    private void refreshViews() {
        // The list and header show only when data has rows, and the empty layout shows otherwise.
        bind.recyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        headBinding.getRoot().setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
