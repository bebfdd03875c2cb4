/*
 * Loads the detail of one group goods item and fills the screen with it. getProductDetail builds
 * the query from its arguments, falling back to the current exam when no exam code is given, and
 * receives a typed GroupGoodsDetail. On success it posts a runnable to the UI that sets the
 * teacher, name, introduction and price and, when the item has information, loads a web page built
 * from the same query plus the stored token. A null result or a failure shows the empty layout
 * instead. getAdapter must run before a successful response, since the callback notifies the pager
 * adapter directly.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ImagePagerAdapter;
import com.jalrodex.medicine.adapter.StringItemAdapter;
import com.jalrodex.medicine.binding.GroupGoodsDetailBinding;
import com.jalrodex.medicine.model.GroupGoodsDetail;
import com.jalrodex.medicine.request.GroupGoodsInfo;

import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.app.ServerUrls;
import library.base.BaseViewModel;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.retrofithttp.httpTools.HttpDataTools;
import library.view.nav.LoadingDialog;

import org.json.JSONObject;

public class GroupGoodsDetailPresenter extends BaseViewModel<GroupGoodsDetailBinding> {
    private ImagePagerAdapter pagerAdapter;
    /**
     * Backs both the image pager adapter and getViewPagerSize, so both report the same count.
     */
    List<JSONObject> jsonObjects = new ArrayList<>();
    List<String> list = new ArrayList<>();
    private StringItemAdapter detailAdapter;

    public ImagePagerAdapter getAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(mContext, jsonObjects);
        }
        return pagerAdapter;
    }

    public StringItemAdapter getConponsAdapter() {
        // Each call appends five entries of one fixed text to the list, while the adapter itself
        // is created only once and reused.
        for (int i = 0; i < 5; i++) {
            list.add("新用户注册,就送优惠券");
        }
        if (detailAdapter == null) {
            detailAdapter = new StringItemAdapter(mContext, R.layout.item_detail_layout, list);
        }
        return detailAdapter;
    }


    public int getViewPagerSize() {
        return jsonObjects.size();
    }

    public void getProductDetail(String groupGoodsCode, String productName, String sourceDataBase, String examCode, String groupGoodsType) {
        // Without a network it returns at once and changes nothing on screen.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        GroupGoodsInfo info = new GroupGoodsInfo();
        info.setGroupGoodsCode(groupGoodsCode);
        info.setProductName(productName);
        info.setGroupGoodsType(groupGoodsType);
        info.setSourceDataBase(sourceDataBase);
        // A null or empty examCode falls back to the exam currently selected in AppConfig.
        info.setExamCode(TextUtils.isEmpty(examCode) ? AppConfig.FindExamInfo.findExamId : examCode);

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/mall/MallGroupGoods/detail/");
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(info);

        // Passing GroupGoodsDetail.class makes the result arrive already typed, which the cast
        // below relies on.
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, GroupGoodsDetail.class, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Cleared on every success, so the count passed to onDataUpdate at the end is taken
                // after this clear.
                jsonObjects.clear();

                final GroupGoodsDetail groupGoodsDetail = (GroupGoodsDetail) httpResponse.getResult();
                // A successful response with no result is treated like a failure and shows the
                // empty message.
                if (groupGoodsDetail == null) {
                    bind.emptyLayout.rootLayout.setVisibility(View.VISIBLE);
                    bind.emptyLayout.emptyInfo.setText(R.string.empty_tk_zjkc);
                } else {
                    pagerAdapter.notifyDataSetChanged();


                    final String teacher = groupGoodsDetail.getTeacher();
                    // The view updates run as a posted runnable on tvName's message queue rather
                    // than directly in the callback.
                    bind.tvName.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every "#" in the teacher text becomes a space, so "A#B" shows as "A
                            // B"; text without "#", or null, is set unchanged.
                            if (teacher != null && teacher.contains("#")) {
                                bind.tvTeacher.setText(teacher.replace("#", " "));
                            } else {
                                bind.tvTeacher.setText(teacher);
                            }
                            bind.tvName.setText(groupGoodsDetail.getGroupGoodsName());
                            bind.tvIntroduce.setText(groupGoodsDetail.getGroupGoodsIntroduce());
                            // A price of exactly zero shows the free label; otherwise the price is
                            // multiplied by 0.01, so 1999 becomes 19.99 before
                            // NumberFormatUtil.twoDecimal formats it.
                            if (groupGoodsDetail.getGroupGoodsPrice() == 0.00) {
                                bind.tvPrice.setText(R.string.freePay);
                            } else {
                                bind.tvPrice.setText("¥" + NumberFormatUtil.twoDecimal(groupGoodsDetail.getGroupGoodsPrice() * 0.01));
                            }
                            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(groupGoodsDetail.getInfomation())) {
                                // The page URL reuses this request's GET parameters, so it names
                                // the same goods, exam and type as the detail call.
                                String sendData = HttpDataTools.getGetSendData(httpRequestBean);
                                String urlPart = HttpDataTools.getGetParment(sendData);
                                String uuid = SpManager.getLString("token");
                                final String url = ServerUrls.staticViewUrl + urlPart + "&token=" + uuid;
                                // the token is left out of the log
                                LogUtils.d("----URL----->" + ServerUrls.staticViewUrl + urlPart);
                                bind.webView.loadUrl(url);
                            }
                            updataFragmnetView.onDataUpdate(jsonObjects.size());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure shows the same empty message as a null result.
                bind.emptyLayout.rootLayout.setVisibility(View.VISIBLE);
                bind.emptyLayout.emptyInfo.setText(R.string.empty_tk_zjkc);
            }
        });

    }

}
