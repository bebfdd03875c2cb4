/*
 * Lists a product's trial video sections, starts playing one, and keeps each section's download
 * state in step with local records. getData fetches the chapter list into datas and picks the
 * saved or first section. It decrypts that section's media URL and hands it to the hosting
 * HotClassActivity, then syncs download states and highlights the section. The adapter shares
 * datas, and its listener saves a tapped position per product and selects it. The productCode
 * field must be set, because the saved position key is built from it rather than from getData's
 * argument.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.VideoSectionAdapter;
import com.jalrodex.medicine.model.ChapterBean;
import com.jalrodex.medicine.model.ChapterBean.VideoSectionItem;
import com.jalrodex.medicine.binding.FragmentTrialVideoBinding;
import com.jalrodex.medicine.entity.VideoRecord;
import com.jalrodex.medicine.request.ProductMediaRequest;
import com.jalrodex.medicine.tools.UrlCipher;
import com.jalrodex.medicine.view.activity.HotClassActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppContext;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.cookie.VedioModelDao;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.retrofithttp.httpTools.DownloadManager;
import library.view.nav.LoadingDialog;

public class TrialVideoPresenter extends BaseViewModel<FragmentTrialVideoBinding> implements BindingListAdapter.OnItemClickListener {
   private VideoSectionAdapter shiKanAdapter;
    public List<VideoSectionItem> datas = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<ChapterBean>() {
    }.getType();
    public String productCode;

    /**
     * The adapter is made once, but its listeners are set again on every call. A chosen position
     * is stored under vedioPos plus productCode before the list is updated.
     */
    public VideoSectionAdapter getAdapter() {
        if (shiKanAdapter == null) {
            shiKanAdapter = new VideoSectionAdapter(mContext, R.layout.item_shikan_child, datas);
        }
        shiKanAdapter.setPositionListener(new VideoSectionAdapter.PlayPositionListener() {
            @Override
            public void onPositionSelected(int position) {
                SpManager.setLInt("vedioPos" + productCode, position);
                selectVideo(position);
            }
        });
        shiKanAdapter.setOnClickListener(this);
        return shiKanAdapter;
    }

    private void selectVideo(int position) {
       // Status 1 is set on the chosen item, the list is redrawn, and it scrolls so that item sits
       // at the top.
       datas.get(position).setStatus("1");
       shiKanAdapter.notifyDataSetChanged();
        bind.videoList.smoothScrollToPositionFromTop(position, 0);
        bind.videoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onClick(View view, int position, String code) {
    }

    /**
     * Without a network nothing happens: no request is made and the empty view is not shown. The
     * request's user id is read from SpManager.
     */
    public void getData(final String productCode, String videoType, String orderNumber, String sourceDataBase, String userId) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                ProductMediaRequest request = new ProductMediaRequest();
                request.setProductCode(productCode);
                request.setSourceDataBase(sourceDataBase);
                request.setUserId(SpManager.getLString("userId"));
                HttpRequestBean requestBo = new HttpRequestBean();
                requestBo.setRequestMethod("GET");
                // The videoType MyCourseTestVModel selects the paid-movie path and adds
                // orderNumber; any other value uses the general movie list.
                if (TextUtils.equals("MyCourseTestVModel", videoType)) {
                    requestBo.setPath("/v1/mall/MallMediaInfo/getTheMediaMovieOfTheProduct/paymentmovie");
                    request.setOrderNumber(orderNumber);
                }else {
                    requestBo.setPath("/v1/mall/MallMediaInfo/mediaMovieList");
                }
                requestBo.setBsrqBean(request);
                subscription = RxRetrofitClient.getClient().execute(requestBo, null, new LoadingDialog(mContext, true) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // datas is cleared before parsing, so a reply with no chapters leaves the
                        // list empty behind the empty view.
                        datas.clear();
                        ChapterBean body = gson.fromJson("" + response.getResult(), type);
                        if (body == null || body.getChapterlist() == null || body.getChapterlist().size() == 0) {
                            bind.emptyLayout.rootLayout.setVisibility(View.VISIBLE);
                            bind.emptyLayout.emptyInfo.setText(R.string.empty_tk_zjkc);
                        } else {
                            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
                            datas.addAll(body.getChapterlist());
                            shiKanAdapter.setBaseUrl(body.getUrl());
                            // A saved position of 0, or one beyond the new list, falls back to 0.
                            // With 3 chapters, a saved 4 plays the first section and a saved 2
                            // plays the third.
                            int vedioPos = SpManager.getLInt("vedioPos"+ TrialVideoPresenter.this.productCode);
                            int playPos = vedioPos == 0 || vedioPos >= datas.size() ? 0 : vedioPos;
                            if (datas.size() > 0) {
                                // An empty media URL stops here with a toast, so syncLocalData and
                                // the selection below are skipped.
                                if (TextUtils.isEmpty(datas.get(playPos).getMediaUrl())){
                                    ToastUtil.showShort("暂无视频");
                                    return;
                                }
                                String url = "";
                                try {
                                    // The address is the base URL followed by the media URL
                                    // decrypted with the item's randomStr, and the course auth
                                    // value is then added as an auth query parameter. mContext
                                    // must be a HotClassActivity, or the cast throws
                                    // ClassCastException.
                                    url = body.getUrl() +  UrlCipher.getInstance().decrypt(datas.get(playPos).getMediaUrl(),datas.get(playPos).getRandomStr());
                                }catch (Exception e){
                                    // 解析失败时使用空地址
                                }

                               ((HotClassActivity) mContext).playVideo(url+"?auth="+ datas.get(playPos).getCourseAuth(), datas.get(playPos).getSectionName());
                            }
                            syncLocalData();
                            // The adapter's play position is set before selectVideo redraws the
                            // list.
                            shiKanAdapter.setPlayPosition(playPos);
                            selectVideo(playPos);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        // A failed request shows the same empty view as an empty reply, but datas
                        // keeps its earlier items.
                        bind.emptyLayout.rootLayout.setVisibility(View.VISIBLE);
                        bind.emptyLayout.emptyInfo.setText(R.string.empty_tk_zjkc);
                    }
                });
            }
        }

    public void syncLocalData() {
        // This returns early when there is no DAO or no stored record for the current phone.
        VedioModelDao vedioModelDao = AppContext.getInstance().getDaoSession().getVedioModelDao();
        if (vedioModelDao == null) {
            return;
        }
        List models = vedioModelDao.queryBuilder().where(VedioModelDao.Properties.Phone.eq(SpManager.getLString("phone"))).list();
        boolean canceled = DownloadManager.getInstance().isCanceled();
        if (models == null || models.size() <= 0) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            String vedioId = ((VideoRecord) models.get(i)).getVedioId();
            for (int j = 0; j < datas.size(); j++) {
                // A record matches a section when its vedioId equals the section's sequenceNbr
                // followed by the stored phone, so sequenceNbr 12 and phone P give 12P. If
                // downloads were cancelled, a stored state of 1 is reported as 0, and other states
                // pass through. The list is redrawn later by selectVideo in getData, not here.
                if (TextUtils.equals(vedioId, datas.get(j).getSequenceNbr() + SpManager.getLString("phone"))) {
                    int downState = ((VideoRecord) models.get(i)).getDownState();
                    if (canceled && ((VideoRecord) models.get(i)).getDownState() == 1) {
                        downState = 0;
                    }
                    datas.get(j).setDownState(downState);
                }
            }
        }
    }

    public void downSuccess(String id, int downState) {
        // This compares the raw sequenceNbr without the phone suffix, updates only the first
        // match, then redraws the whole list.
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(id, datas.get(i).getSequenceNbr())) {
                datas.get(i).setDownState(downState);
                break;
            }
        }
        shiKanAdapter.notifyDataSetChanged();
    }
}
