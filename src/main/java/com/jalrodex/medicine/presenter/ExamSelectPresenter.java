/*
 * Loads the exam categories a user may pick from and opens the next selection screen for the
 * chosen one. getSelect first requests an agency resource and feeds its result, as text, into
 * getExamSelect as the menu sequence number. The second response refills the category list that
 * the adapter shares. A tap stores that category's industry code in AppConfig and preferences and
 * passes it to ExamZbSelectActivity as an extra.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.AvatarAdapter;
import com.jalrodex.medicine.binding.ExamSelectBinding;
import com.jalrodex.medicine.model.ExamCategory;
import com.jalrodex.medicine.request.MenuSequenceBean;
import com.jalrodex.medicine.view.activity.ExamZbSelectActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ExamSelectPresenter extends BaseViewModel<ExamSelectBinding> implements AdapterView.OnItemClickListener {
    /**
     * Created lazily in getAdapter; getExamSelect notifies it directly, so getAdapter must run
     * before a response arrives.
     */
    private AvatarAdapter adapter;
    private List<ExamCategory> list = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ExamCategory>>() {
    }.getType();

    public AvatarAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AvatarAdapter(mContext, R.layout.exam_select_item, list);
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent1 = new Intent(mContext, ExamZbSelectActivity.class);
        intent1.putExtra("industryCode", list.get(i).getIndustryCode());
        AppConfig.FindExamInfo.industryCode = list.get(i).getIndustryCode();
        SpManager.setSPString("IndustryCode", list.get(i).getIndustryCode());
        updataView.navigateTo(intent1, false);
    }

    public void getSelect() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/privilege/resource/agencyresourceapp");
        // An AgencyInfo bean supplies the query parameters of this first request.
        httpRequestBean.setBsrqBean(new AgencyInfo());
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // The result is turned into text and used as the menu sequence number, so the
                // category list is only requested after this first call succeeds; a null result
                // becomes "null".
                getExamSelect(httpResponse.getResult() + "");
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showShort(s);
            }
        });
    }

    /**
     * Can also be called directly when the menu sequence number is already known, skipping the
     * agency request.
     */
    public void getExamSelect(String menuSequenceNBR) {
        MenuSequenceBean menuSequenceBean = new MenuSequenceBean();
        menuSequenceBean.setMenuSequenceNbr(menuSequenceNBR);

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/systemctl/treeIndustryInfo/rolemenulist/public");
        httpRequestBean.setBsrqBean(menuSequenceBean);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                list.clear();
                // Gson turns the text "null" into null, so the check keeps the list empty in that
                // case.
                List<ExamCategory> l = gson.fromJson("" + httpResponse.getResult(), type);
                if (l != null) {
                    list.addAll(l);
                }
                adapter.notifyDataSetInvalidated();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showShort(s);
            }
        });

    }
}
