/*
 * Loads an exam tree for an industry screen with two chained GETs. getSelect fetches the agency's
 * exam resource, and a non-empty exam code from it starts getIndustryExamTree, whose result
 * refills the shared datas list and the hot-test tags in the header. Because the tree callback
 * notifies the adapter, getAdapter must have run before that response arrives, and headerBinding
 * must be assigned before hotTest runs. Item clicks toggle a node's shown flag. Tag clicks store
 * the chosen exam in AppConfig and preferences, clear the subject choice, post an event and return
 * to MainActivityTab.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.IndustryAdapter;
import com.jalrodex.medicine.binding.IndustryExamBinding;
import com.jalrodex.medicine.binding.IndustryHeaderBinding;
import com.jalrodex.medicine.model.AgencyExamResponse;
import com.jalrodex.medicine.model.ExamTreeResponse;
import com.jalrodex.medicine.request.ExamSourceInfo;
import com.jalrodex.medicine.tools.widget.FilterFlowLayout;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.agency.AgencyInfo;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class IndustryExamPresenter extends BaseViewModel<IndustryExamBinding> implements BindingListAdapter.OnItemClickListener {
    /**
     * Public so the host can assign the inflated header; hotTest writes into its hotTestFlow and
     * hotTestContainer.
     */
    public IndustryHeaderBinding headerBinding;

    /**
     * The adapter wraps this list, so it is cleared and refilled in place and never replaced.
     */
    private List<ExamTreeResponse.ExamTreeNode> datas = new ArrayList<>();
    private IndustryAdapter adapter;
    /**
     * Holds the tag views currently in the flow layout, so the next hotTest call can remove
     * exactly those before adding new ones.
     */
    private List<View> listViews = new ArrayList<>();
    private List<String> stringlist = new ArrayList<>();
    private String[] hotTestStr;
    private Gson gson = new GsonBuilder().create();
    /**
     * Anonymous TypeToken subclasses capture the full type for Gson; each is built once and reused
     * for every response.
     */
    private Type typeToken = new TypeToken<ExamTreeResponse>() {
    }.getType();
    private Type typeAgencyResource = new TypeToken<AgencyExamResponse>() {
    }.getType();

    public void getSelect() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/privilege/resource/agencyexamapp");
        AgencyInfo agencyInfo = new AgencyInfo();
        httpRequestBean.setBsrqBean(agencyInfo);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {

            @Override
            public void onSuccess(HttpResponse response) {
                // The result is turned back into text with + "" and parsed again. A null result
                // becomes the text "null", which Gson parses to null, so nothing further happens.
                AgencyExamResponse agencyExamResponse = gson.fromJson(response.getResult() + "", typeAgencyResource);
                if (agencyExamResponse != null) {
                    String examCode = agencyExamResponse.getExamCode();
                    if (!TextUtils.isEmpty(examCode)) {
                        // Only a non-empty exam code moves on to the tree request; otherwise the
                        // list keeps its current content.
                        getIndustryExamTree(examCode);
                    }
                }
            }

            @Override
            public void onFailure(int returnCode, String message) {
                ToastUtil.showShort(message);
            }
        });
    }

    public void getIndustryExamTree(String examSources) {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        ExamSourceInfo sourceInfo = new ExamSourceInfo();
        sourceInfo.setExamSources(examSources);
        httpRequestBean.setBsrqBean(sourceInfo);
        httpRequestBean.setPath("/v1/systemctl/treeIndustryInfo/selecttheexamsofwelcome");
        httpRequestBean.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {

            @Override
            public void onSuccess(HttpResponse response) {
                // datas is cleared before parsing, so a response without a tree leaves the list
                // empty rather than showing the earlier tree.
                datas.clear();
                ExamTreeResponse result = gson.fromJson(response.getResult() + "", typeToken);
                if (result != null) {
                    List<ExamTreeResponse.ExamTreeNode> tree = result.getTree();
                    List<ExamTreeResponse.CommonExam> commonExams = result.getCommonExamsList();
                    if (tree != null && tree.size() > 0) {
                        datas.addAll(tree);
                    }
                    // hotTest runs even when commonExams is null or empty, and in that case it
                    // hides the hot-test container.
                    hotTest(commonExams);
                }
                // This runs even when result is null, so the adapter must already exist.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int returnCode, String message) {
                ToastUtil.showShort(message);
            }
        });
    }

    public IndustryAdapter getAdapter() {
        if (adapter == null) {
            adapter = new IndustryAdapter(mContext, R.layout.item_industry, datas);
        }
        // The listener is set on every call, including when the adapter already exists.
        adapter.setOnClickListener(this);
        return adapter;
    }


    @Override
    public void onClick(View view, int postion, String id) {
        // The id string picks the action: "-1" collapses the node at that position and "+1"
        // expands it. Any other id changes nothing but still refreshes the list.
        if (TextUtils.equals("-1", id)) {
            datas.get(postion).setShow(false);
        } else if (TextUtils.equals("+1", id)) {
            datas.get(postion).setShow(true);
        }
        adapter.notifyDataSetChanged();
    }


    public void hotTest(final List<ExamTreeResponse.CommonExam> commonExams) {
        // The names are rebuilt from the list on each call and copied into hotTestStr, giving one
        // tag per exam in list order.
        stringlist.clear();
        if (commonExams != null && commonExams.size() > 0) {
            for (int i = 0; i < commonExams.size(); i++) {
                stringlist.add(commonExams.get(i).getExamName());
            }
            hotTestStr = stringlist.toArray(new String[stringlist.size()]);
            // Old tags are removed one by one instead of clearing the layout, so any other
            // children of hotTestFlow stay in place.
            for (View oldView : listViews) {
                headerBinding.hotTestFlow.removeView(oldView);
            }
            listViews.clear();
            // A single WRAP_CONTENT params object is shared by all the tags.
            final FilterFlowLayout.LayoutParams layoutParams = new FilterFlowLayout.LayoutParams(FilterFlowLayout.LayoutParams.WRAP_CONTENT, FilterFlowLayout.LayoutParams.WRAP_CONTENT);
            for (String aHotTestStr : hotTestStr) {
                TextView textView = new TextView(mContext);
                textView.setText(aHotTestStr);
                textView.setBackgroundResource(R.drawable.comm_item_selector);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from the dimen is
                // used as is.
                textView.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_13));
                textView.setTextColor(mContext.getResources().getColor(R.color.c575757));
                textView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_5dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_5dp));
                headerBinding.hotTestFlow.addView(textView, layoutParams);
                listViews.add(textView);
            }

            // The gaps are read as pixel offsets from the text_size_15 and text_size_20 dimens.
            headerBinding.hotTestFlow.setHorizontalGap(mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_15));
            headerBinding.hotTestFlow.setVerticalGap(mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_20));
            for (int i = 0; i < listViews.size(); i++) {
                // Each listener captures its own final index, so a click maps back to the matching
                // entry of the commonExams passed to this call.
                final int index = i;
                // Tags are taken from listViews, which holds exactly the views just added, in list
                // order.
                listViews.get(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ExamTreeResponse.CommonExam commonExam = commonExams.get(index);
                        // The chosen exam's code, name and sequence number go both into static
                        // AppConfig fields and into preferences.
                        AppConfig.FindExamInfo.findExamId = commonExam.getExamCode();
                        AppConfig.FindExamInfo.findExamName = commonExam.getExamName();
                        AppConfig.FindExamInfo.findExamSequenceNbr = commonExam.getSequenceNbr();

                        SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);
                        SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
                        SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);

                        // The subject choice is set to empty strings in memory and in preferences,
                        // so no subject from an earlier exam is left behind.
                        AppConfig.SubjectInfo.subjectExamName = "";
                        AppConfig.SubjectInfo.subjectExamId = "";
                        AppConfig.SubjectInfo.subjectSequenceNbr = "";

                        SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
                        SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
                        SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);

                        EventMessage en = new EventMessage();
                        // Posts an EventMessage with code 10001 on the default EventBus before
                        // navigating.
                        en.code = 10001;
                        EventBus.getDefault().post(en);

                        Intent intent = new Intent(mContext, MainActivityTab.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivityTab. It
                        // finishes the activities above it and delivers the intent there instead
                        // of creating a new instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            // With no common exams the whole hot-test section is hidden, and nothing in this class
            // makes it visible again.
            headerBinding.hotTestContainer.setVisibility(View.GONE);
        }
    }
}
