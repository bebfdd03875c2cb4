/*
 * Lists supplementary teaching materials for the current exam and opens a detail screen for a
 * tapped item. getHotTeach replaces data with the server's list on success and empties it on
 * failure. It then refreshes the adapter built by getAdapter, which must have run first, and
 * switches the empty view. The detail intent carries the item's teacher, names, codes, source and
 * a formatted original price.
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
import com.jalrodex.medicine.adapter.TabHotTeachAdapter;
import com.jalrodex.medicine.binding.HotTeachBinding;
import com.jalrodex.medicine.model.HotTeachItem;
import com.jalrodex.medicine.request.HotClassRequest;
import com.jalrodex.medicine.view.activity.HotTeachingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.commontools.NumberFormatUtil;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class HotTeachPresenter extends BaseViewModel<HotTeachBinding> implements CommnBindRecycleAdapter.OnItemClickListener {
    private TabHotTeachAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<HotTeachItem>>() {
    }.getType();
    /**
     * The adapter is built on this list, so both use the same list object.
     */
    public List<HotTeachItem> data = new ArrayList<>();

    public RecyclerView.Adapter getAdapter() {
        if (null == adapter) {
            adapter = new TabHotTeachAdapter(mContext, R.layout.tab_hotclass_item, data);
        }
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int position, String type) {
        // Only "detail" clicks navigate. The position is one past the data index, so position 1
        // reads data.get(0).
        if (TextUtils.equals(type, "detail")) {
            Intent intent = new Intent(mContext, HotTeachingActivity.class);
            HotTeachItem hotTeachItem = data.get(position - 1);
            intent.putExtra("teacherName", hotTeachItem.getTeacher());
            intent.putExtra("productName", hotTeachItem.getSuppName());
            intent.putExtra("productCode", hotTeachItem.getSuppCode());
            intent.putExtra("sourceDataBase", hotTeachItem.getSourceDataBase());
            // The stored price is multiplied by 0.01 before formatting, so 12345 becomes 123.45.
            intent.putExtra("originalPrice", NumberFormatUtil.twoDecimal(hotTeachItem.getOriginalPrice() * 0.01));
            updataFragmnetView.navigateTo(intent, false);
            // Records a count event under the key "mall_book_info" after navigating.
            doCount("mall_book_info");
        }
    }

    //获取热门教辅
    public void getHotTeach() {
        HotClassRequest request = new HotClassRequest();
        request.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/supplementary/getSuppInfo");
        requestBean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // data is cleared first, and a null parse result is treated as an empty list, so
                // the screen shows only the latest response.
                data.clear();
                List<HotTeachItem> list = gson.fromJson("" + response.getResult(), type);
                list = list == null ? new ArrayList<HotTeachItem>() : list;
                data.addAll(list);
                adapter.notifyDataSetChanged();
                refreshEmptyView();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed request leaves the list empty instead of showing older items.
                data.clear();
                adapter.notifyDataSetChanged();
                refreshEmptyView();
            }
        });
    }

    private void refreshEmptyView() {
        bind.emptyLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        // The empty text is set only when the list is empty; emptyLayout's visibility decides
        // whether it is seen.
        if (data.size() == 0) {
            bind.emptyText.setText(R.string.empty_tk_zjjf);
        }
    }
}
