/*
 * Lists the courses the stored user owns and opens a course's detail screen when its "detail"
 * action is tapped. getAdapter wraps the public data list once and registers this object as the
 * click listener. getHasListData replaces that list's contents from a GET request and then redraws
 * it. onClick reads from the same list, so the positions it receives must match what the adapter
 * shows. showEmptyView sets the placeholder from the list size after every reply, whether it
 * succeeded or failed.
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
import com.jalrodex.medicine.adapter.MyHasClassAdapter;
import com.jalrodex.medicine.binding.MyHasClassBinding;
import com.jalrodex.medicine.model.HasClassInfo;
import com.jalrodex.medicine.request.ProductQueryRequest;
import com.jalrodex.medicine.view.activity.HotClassActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class MyHasClassPresenter extends BaseViewModel<MyHasClassBinding> implements CommnBindRecycleAdapter.OnItemClickListener {
    private MyHasClassAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<HasClassInfo>>() {
    }.getType();
    public List<HasClassInfo> data = new ArrayList<>();

    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new MyHasClassAdapter(mContext, R.layout.tab_mycourse_item, data);
        }
        // This runs outside the null check, so every getAdapter call registers this presenter as
        // the listener again.
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int i, String s) {
        // Only the "detail" tag reacts; any other tag the adapter reports is ignored.
        if (TextUtils.equals(s, "detail")){
            Intent intent = new Intent(mContext, HotClassActivity.class);
            // The index is i - 1, so a click reported at i = 1 opens the first course and i = 2
            // the second.
            HasClassInfo info = data.get(i-1);
            intent.putExtra("teacherName", info.getTeacher());
            intent.putExtra("productName", info.getProductName());
            intent.putExtra("productCode", info.getProductCode());
            intent.putExtra("productExam", info.getProductExam());
            intent.putExtra("sourceDataBase", info.getSourceDataBase());
            intent.putExtra("orderNo", info.getOrderNumber());
            intent.putExtra("from", "MyCourseTestVModel");
            updataFragmnetView.navigateTo(intent, false);
        }
    }

    public void getHasListData() {
        ProductQueryRequest request = new ProductQueryRequest();
        request.setUserId(SpManager.getLString("userId"));
        request.setCategory(AppConfig.OrderCourseKeys.courseType);
        request.setStatus(1);
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/mall/ProductCustomer/userproductpage");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                data.clear();
                // The result is read as a bare JSON array. A null result becomes the string
                // "null", which Gson parses to null, so the list simply stays empty.
                List<HasClassInfo> list = gson.fromJson(response.getResult() + "", type);
                if (list != null){
                    data.addAll(list);
                }
                adapter.notifyDataSetChanged();
                showEmptyView();
            }

            @Override
            public void onFailure(int code, String error) {
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        // Only the placeholder is toggled here and the recycler keeps its visibility; the tip text
        // is set only when the list is empty.
        bind.emptyContainer.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        if (data.size() == 0) {
            bind.emptyTipText.setText("童鞋,你还没有购买任何课程,快去看看吧。");
        }
    }
}
