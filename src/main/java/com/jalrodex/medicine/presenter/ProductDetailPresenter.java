/*
 * Loads one supplementary product's detail and fills the detail screen: an image pager, several
 * text fields and a list of coupon lines. getAdapter must be called before getProductDetail,
 * because the success handler notifies the pager adapter it creates. On success, each
 * explain-image URL becomes a JSONObject with key "img" in jsonObjects, the list shared with the
 * pager. suppCount is taken from the reply, and the view is then told how many images there are.
 */
package com.jalrodex.medicine.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ImagePagerAdapter;
import com.jalrodex.medicine.adapter.StringItemAdapter;
import com.jalrodex.medicine.binding.ProductDetailBinding;
import com.jalrodex.medicine.model.ProductDetailModel;
import com.jalrodex.medicine.request.SupplementaryDetailRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPresenter extends BaseViewModel<ProductDetailBinding> {
    /**
     * Backing list of the pager adapter, holding one image URL per entry under "img".
     */
    List<JSONObject> jsonObjects = new ArrayList<>();
    List<String> list = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;
    private StringItemAdapter detailAdapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<ProductDetailModel>() {
    }.getType();
    /**
     * Count taken from the last successful reply. It stays 0 until a reply arrives and can also be
     * set from outside.
     */
    private int suppCount;

    public int getSuppCount() {
        return suppCount;
    }

    public void setSuppCount(int suppCount) {
        this.suppCount = suppCount;
    }

    public ImagePagerAdapter getAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(mContext, jsonObjects);
        }
        return pagerAdapter;
    }

    public StringItemAdapter getConponsAdapter() {
        for (int i = 0; i < 5; i++) {
            list.add("新用户注册,就送优惠券");
        }
        // Created once over list, so the adapter keeps showing whatever that same list holds.
        if (detailAdapter == null) {
            detailAdapter = new StringItemAdapter(mContext, R.layout.item_detail_layout, list);
        }
        return detailAdapter;
    }

    /**
     * Number of images currently in the pager list.
     */
    public int getViewPagerSize() {
        return jsonObjects.size();
    }

    /**
     * suppCode, suppName and sourceDataBase identify the product, and the exam code is taken from
     * AppConfig.FindExamInfo.
     */
    public void getProductDetail(String suppCode, String suppName, String sourceDataBase) {    //获取商品详情详情
        SupplementaryDetailRequest info = new SupplementaryDetailRequest();
        info.setSuppCode(suppCode);
        info.setSuppName(suppName);
        info.setSourceDataBase(sourceDataBase);
        info.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/mall/supplementary/getSuppInfo/detail");
        requestBean.setRequestMethod("GET");
        requestBean.setBsrqBean(info);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(final HttpResponse result) {
                // Cleared before the new images are added, so each reply replaces the previous
                // images rather than appending to them.
                jsonObjects.clear();
                // The result is turned into text by concatenation before Gson parses it into a
                // ProductDetailModel.
                ProductDetailModel productDetailModel = gson.fromJson(result.getResult() + "", type);
                suppCount = productDetailModel.getSuppCount();

                List<String> pictures = productDetailModel.getExplainUrl();
                for (int i = 0; i < pictures.size(); i++) {
                    JSONObject object = new JSONObject();
                    try {
                        // JSONObject.put declares JSONException. The exception is only printed,
                        // and the object is still added to the list.
                        object.put("img", pictures.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObjects.add(object);
                }
                pagerAdapter.notifyDataSetChanged();
                String s = productDetailModel.getTeacher();
                // '#' separators in the teacher field are shown as spaces, so "A#B" becomes "A B".
                // A null value goes to setText unchanged.
                if (s != null && s.contains("#")) {
                    bind.tvTeacher.setText(s.replace("#", " "));
                } else {
                    bind.tvTeacher.setText(s);
                }
                bind.tvName.setText(productDetailModel.getSuppName());
                bind.tvIntroduce.setText(productDetailModel.getIntroduce());
                // The original price is in hundredths: 12990 × 0.01 = 129.9, which twoDecimal
                // formats and the yuan sign prefixes.
                bind.tvPrice.setText("¥" + NumberFormatUtil.twoDecimal(productDetailModel.getOriginalPrice() * 0.01));
                bind.tvSelected.setText("已选课程:" + "  " + productDetailModel.getShortCall());
                String infomation = productDetailModel.getInfomation();
                infomation = infomation.replace("img", "img style=\"width:100%;\"");
                // Reports the image count to the view after all the text fields are filled.
                updataFragmnetView.onDataUpdate(jsonObjects.size());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the previous images and texts stay, and only the message is shown.
                ToastUtil.showShort(msg);
            }
        });
    }
}
