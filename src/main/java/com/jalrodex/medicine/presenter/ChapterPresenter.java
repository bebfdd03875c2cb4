/*
 * Loads the page images of one lecture chapter into a list shown by an image adapter. getAdapter
 * must run first: it builds the adapter once and keeps the caller's list as pages. getChapter
 * later appends the image strings from the server to that same list and refreshes the adapter.
 */
package com.jalrodex.medicine.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ImageStringAdapter;
import com.jalrodex.medicine.binding.ChapterBinding;
import com.jalrodex.medicine.request.ChapterDetailRequest;

import java.util.List;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ChapterPresenter extends BaseViewModel<ChapterBinding> {
    private ImageStringAdapter adapter;
    private List<String> pages;

    /**
     * Only the first call creates the adapter and stores its list. Later calls return the same
     * adapter and ignore their argument.
     */
    public ImageStringAdapter getAdapter(List<String> list) {
        if (null == adapter) {
            adapter = new ImageStringAdapter(mContext, R.layout.tk_note_imgitem, list);
            pages = list;
        }
        return adapter;
    }

    public void getChapter(String subjectCode, String chaptersCode) {
        ChapterDetailRequest bean = new ChapterDetailRequest();
        bean.setSubjectCode(subjectCode);
        bean.setChaptersCode(chaptersCode);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/guid/guidChaptersInfo/getTheDetailOfLecture");
        requestBean.setBsrqBean(bean);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The result is turned into a string and parsed as a JSON array of strings.
                List<String> images = new Gson().fromJson(response.getResult() + "", new TypeToken<List<String>>() {
                }.getType());
                // Without an earlier getAdapter call, pages is null and the images are dropped.
                // New images are appended after any already in the list, not put in their place.
                if (images != null && pages != null) {
                    pages.addAll(images);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showShort(errorMsg);
            }
        });
    }
}
