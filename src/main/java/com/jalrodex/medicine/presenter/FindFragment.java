/*
 * Runs the discovery tab: a banner pager, a four-entry shortcut menu filtered by stored permission
 * flags, an exam-switch popup and a paged news feed whose first record fills a header. Each server
 * call goes through RxRetrofitClient. Gson parses the result into the lists that the adapters
 * hold, and then the adapters or updataFragmnetView are told to refresh. listHorData carries all
 * four menu entries with their server ids, and listRealHorData is the permitted subset actually
 * shown, so getHorizonListAapter has to run before setHorData, upDataId, getFindList or
 * getBigNews. getAdapter has to run before a getFindDtList response arrives. A chosen exam is
 * written to the AppConfig globals and to SpManager, and an EventBus message is posted.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.IconTitleAdapter;
import com.jalrodex.medicine.adapter.MyImagePagerAdapter;
import com.jalrodex.medicine.adapter.TabFindAdapter;
import com.jalrodex.medicine.binding.FindFragmentBinding;
import com.jalrodex.medicine.binding.FindHeadBinding;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.BannerInfo;
import com.jalrodex.medicine.model.ConsultingInfo;
import com.jalrodex.medicine.model.ExamItem;
import com.jalrodex.medicine.model.NewsClassItem;
import com.jalrodex.medicine.model.NewsIndex;
import com.jalrodex.medicine.model.TkGridItemModel;
import com.jalrodex.medicine.request.AreaQueryRequest;
import com.jalrodex.medicine.request.DynamicNewsRequest;
import com.jalrodex.medicine.request.ExamInfoRequest;
import com.jalrodex.medicine.tools.widget.ExamPopupWindow;
import com.jalrodex.medicine.view.activity.AptitudeActivity;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.DegreeCounseActivity;
import com.jalrodex.medicine.view.activity.ExamSelectActivity;
import com.jalrodex.medicine.view.activity.FindGuideActivity;
import com.jalrodex.medicine.view.activity.MyConsultingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.adapter.baseadapter.recyclerbasic.LayoutProvider;
import library.app.AppConfig;
import library.app.ServerUrls;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 功能描述:发现界面
 */

public class FindFragment extends BaseViewModel<FindFragmentBinding> implements View.OnClickListener, AdapterView.OnItemClickListener, BindingListAdapter.OnItemClickListener, CommnBindRecycleAdapter.OnItemClickListener, XRecyclerView.LoadingListener {
    private TabFindAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    /**
     * Gson needs these TypeToken types to keep the generic element types at runtime, because a
     * plain List.class would parse elements as untyped maps.
     */
    private Type type = new TypeToken<List<ExamItem>>() {
    }.getType();
    private Type typeNews = new TypeToken<NewsIndex>() {
    }.getType();
    private Type typeNewsBig = new TypeToken<List<NewsClassItem>>() {
    }.getType();
    private Type typeDt = new TypeToken<List<ConsultingInfo>>() {
    }.getType();
    /**
     * Records shown in the feed below the header. On a first page the header record is removed
     * before the rest are added here.
     */
    private List<ConsultingInfo> data = new ArrayList<>();
    /**
     * Banner entries from the index response, shared with the pager adapter and counted by
     * getCount and getImgSize.
     */
    private List<BannerInfo> listViewData = new ArrayList<>();
    /**
     * All four shortcut entries by fixed slot, 0 to 3, which hold the ids that upDataId and
     * getBigNews write.
     */
    private List<TkGridItemModel> listHorData = new ArrayList<>();
    /**
     * Only the entries whose "FIND" permission is open, in slot order. The shortcut adapter
     * renders this list.
     */
    private List<TkGridItemModel> listRealHorData = new ArrayList<>();
    /**
     * Cached exam list. While it is non-empty and isEvent is false, getExamList reuses it instead
     * of calling the server.
     */
    private List<ExamItem> listExam = new ArrayList<>();
    private MyImagePagerAdapter pagerAdapter;
    public ExamPopupWindow selectPopupWindow;
    /**
     * The header record, taken from the first page. onClick(View) reads it.
     */
    private ConsultingInfo findDTModel;
    private IconTitleAdapter horizonListAapter;
    public FindHeadBinding headBinding;
    /**
     * When true, the next getExamList refetches even if exams are cached. Both branches of
     * getExamList set it back to false.
     */
    public boolean isEvent = false;

    /**
     * Full first page including the header record. setEmptyLyout uses it to decide emptiness.
     */
    public List<ConsultingInfo> firstPage = new ArrayList<>();
    /**
     * Page index sent as "current". onRefresh resets it to 0, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    public int currPage = 0;
    private int size = 10;

    public void setTitle() {
        setBaseTilte(R.string.tab_find);
    }

    /**
     * Builds the feed adapter once over data, but re-attaches this object as its click listener on
     * every call.
     */
    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new TabFindAdapter(mContext, data, new LayoutProvider() {
                @Override
                public int getLayoutId(int position) {
                    return R.layout.tab_find_content;
                }

                @Override
                public int getViewType(int position) {
                    // Each position gets its own view type even though all rows use the same
                    // layout.
                    return position;
                }
            });
        }
        adapter.setOnClickListener(FindFragment.this);
        return adapter;
    }

    /**
     * Built lazily over listViewData, so later changes to that list reach this adapter without a
     * new instance.
     */
    public MyImagePagerAdapter getViewPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new MyImagePagerAdapter(mContext, listViewData);
        }
        return pagerAdapter;
    }

    public int getCount() {
        return listViewData.size();
    }

    /**
     * Rebuilds the four slots on every call, which sets slots 0 to 2 back to id "0" and drops any
     * ids set earlier. Slot 3 gets no id here. The adapter it returns is bound to listRealHorData,
     * which stays empty until setHorData runs.
     */
    public IconTitleAdapter getHorizonListAapter() {
        listHorData.clear();
        for (int i = 0; i < 4; i++) {
            TkGridItemModel gridItem = new TkGridItemModel();
            switch (i) {
                case 0:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_kszn));
                    gridItem.setImgUrl(R.mipmap.icon_guides);
                    gridItem.setId("0");
                    break;
                case 1:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_xlzx));
                    gridItem.setImgUrl(R.mipmap.icon_academic_consultation);
                    gridItem.setId("0");
                    break;
                case 2:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_zzzx));
                    gridItem.setImgUrl(R.mipmap.icon_qualification_consultation);
                    gridItem.setId("0");
                    break;
                case 3:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_wdzx));
                    gridItem.setImgUrl(R.mipmap.icon_informations);
                    break;
            }
            listHorData.add(gridItem);
        }
        if (horizonListAapter == null) {
            horizonListAapter = new IconTitleAdapter(mContext, R.layout.tab_find_horlistitem, listRealHorData);
        }
        return horizonListAapter;
    }

    /**
     * 设置listview数据，排除没有设置权限的
     */
    public void setHorData() {
        listRealHorData.clear();
        // The loop length comes from listHorData. getHorizonListAapter must run first so it holds
        // 4 items; otherwise nothing is added. Each shown item takes the id of its entry in
        // listHorData, which upDataId and getBigNews fill.
        for (int i = 0; i < listHorData.size(); i++) {
            TkGridItemModel gridItem = new TkGridItemModel();
            switch (i) {
                case 0:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_kszn));
                    gridItem.setImgUrl(R.mipmap.icon_guides);
                    gridItem.setId("0");
                    break;
                case 1:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_xlzx));
                    gridItem.setImgUrl(R.mipmap.icon_academic_consultation);
                    break;
                case 2:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_zzzx));
                    gridItem.setImgUrl(R.mipmap.icon_qualification_consultation);
                    break;
                case 3:
                    gridItem.setTitle(mContext.getResources().getString(R.string.find_wdzx));
                    gridItem.setImgUrl(R.mipmap.icon_informations);
                    break;
            }
            gridItem.setId(listHorData.get(i).getId());
            // Visibility is decided by the "FIND" map keyed by the display title. A missing entry
            // or any status other than statusOpen leaves the slot out. For example, if only the
            // first two titles are open, listRealHorData holds two entries and the adapter shows
            // two icons.
            AuthInfo authInfo = (AuthInfo) SpManager.getHashMapData("FIND", AuthInfo.class).get(gridItem.getTitle());
            if (authInfo != null) {
                if (TextUtils.equals(authInfo.getAuthStatus(), AppConfig.SwitchStatus.statusOpen)) {
                    listRealHorData.add(gridItem);
                }
            }
        }
        if (horizonListAapter != null) {
            horizonListAapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A second check against the "UserFIND" map runs on tap, separate from the "FIND" check
        // that decided visibility, so a shown entry can still be refused with a toast.
        AuthInfo info = (AuthInfo) SpManager.getHashMapData("UserFIND", AuthInfo.class).get(listRealHorData.get(i).getTitle());
        if (info == null || !TextUtils.equals(info.getAuthStatus(), AppConfig.SwitchStatus.statusOpen)) {//判断模块权限
            ToastUtil.showShort(R.string.notPermision);
            return;
        }
        Intent intent = new Intent();
        // The target screen is chosen by matching the tapped title against four literal names.
        // Only the first and fourth also record a count event.
        if (TextUtils.equals("考试指南", listRealHorData.get(i).getTitle())) {
            doCount("discover_guide");
            intent.setClass(mContext, FindGuideActivity.class);
        } else if (TextUtils.equals("学历咨询", listRealHorData.get(i).getTitle())) {
            intent.setClass(mContext, DegreeCounseActivity.class);
        } else if (TextUtils.equals("资质咨询", listRealHorData.get(i).getTitle())) {
            intent.setClass(mContext, AptitudeActivity.class);
        } else if (TextUtils.equals("我的资讯", listRealHorData.get(i).getTitle())) {
            doCount("discover_my_news");
            intent.setClass(mContext, MyConsultingActivity.class);
        }
        // The slot id set by upDataId, getBigNews or setHorData is passed on as examGuideId.
        intent.putExtra("examGuideId", listRealHorData.get(i).getId());
        intent.putExtra("title", listRealHorData.get(i).getTitle());
        updataFragmnetView.navigateTo(intent, false);
    }

    /***
     * 获取考试列表
     */
    public void getExamList() {
        // Cached path: no request is made and the popup is rebuilt from listExam as it stands.
        if (isEvent == false && listExam.size() > 0) {
            isEvent = false;
            setupExamPopup();
        } else {
            isEvent = false;
            HttpRequestBean httpRequest = new HttpRequestBean();
            httpRequest.setRequestMethod("GET");
            httpRequest.setPath("/v1/privilege/resource/examInfoListOther");
            ExamInfoRequest examRequest = new ExamInfoRequest();
            examRequest.setIndustryCode(AppConfig.FindExamInfo.industryCode);
            examRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
            httpRequest.setBsrqBean(examRequest);
            subscription = RxRetrofitClient.getClient().execute(httpRequest, null,
                    new LoadingDialog(mContext, false) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            listExam.clear();
                            // Concatenating with "" turns a null result into the text "null",
                            // which Gson parses to null, so the null check guards both a null
                            // result and a JSON null.
                            List<ExamItem> listModel = gson.fromJson("" + response.getResult(), type);
                            if (listModel != null)
                                listExam.addAll(listModel);
                            setupExamPopup();
                            selectPopupWindow.setExamList(listExam);
                            selectPopupWindow.setOnItemClick(FindFragment.this);
                        }

                        @Override
                        public void onFailure(int errno, String description) {
                            ToastUtil.showShort(description);
                        }
                    });
        }
    }

    /***
     * 生成考试选择列表
     */
    private void setupExamPopup() {
        // 使用自定义popupWindow
        if (selectPopupWindow == null) {
            // Created only once and reused, so its listeners are replaced on each setup rather
            // than added to.
            selectPopupWindow = new ExamPopupWindow(mContext);
        }
        selectPopupWindow.setExamList(listExam);
        selectPopupWindow.setOnItemClick(this);
        // The change button closes the popup and opens exam selection with selectFromMain set, the
        // same path as picking the "-999" entry in onClick.
        selectPopupWindow.setOnChangeClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPopupWindow.dismiss();
                Intent intent = new Intent(mContext, ExamSelectActivity.class);
                intent.putExtra("selectFromMain", true);
                updataFragmnetView.navigateTo(intent, false);
                doCount("bank_change");
            }
        });
        // Hands the current exam list to the view so it can show the popup.
        updataFragmnetView.onDataUpdate(listExam);
    }

    /**
     * 获取发现界面列表
     */
    public void getFindList() {
        AreaQueryRequest areaRequest = new AreaQueryRequest();
        // The banner and menu-id query is scoped by the current city, province and exam code held
        // in AppConfig.
        areaRequest.setCity(AppConfig.RegionNames.cityName);
        areaRequest.setProvince(AppConfig.RegionNames.provinceName);
        areaRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean httpRequest = new HttpRequestBean();
        httpRequest.setRequestMethod("GET");
        httpRequest.setPath("/v1/news/NewsStaticInfo/index");
        httpRequest.setBsrqBean(areaRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequest, null,
                new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // The result holds both the carousel items and the news parent ids used
                        // for the shortcut slots.
                        NewsIndex newsIndex = gson.fromJson("" + response.getResult(), typeNews);
                        listViewData.clear();
                        if (newsIndex.getCAROUSEL_FIGURE() != null) {
                            listViewData.addAll(newsIndex.getCAROUSEL_FIGURE());//轮播
                        }
                        List<NewsIndex.NewsParentItem> listPrent = newsIndex.getNEWS_ITEM_ID_LIST();//新闻父类的id
                        if (listPrent != null && listPrent.size() > 0) {
                            // Slot ids are refreshed before setHorData so the rebuilt visible list
                            // picks them up.
                            upDataId(listPrent);
                        }
                        setHorData();
                        // horizonListAapter must already exist here, which getHorizonListAapter
                        // guarantees if it ran first.
                        horizonListAapter.notifyDataSetChanged();
                        // Only the banner count is sent to the view, while the pager adapter
                        // already shares listViewData.
                        updataFragmnetView.onDataUpdate(listViewData.size());
                    }

                    @Override
                    public void onFailure(int errno, String description) {
                        ToastUtil.showShort(description);
                    }
                });
    }

    /**
     * 获取新闻所有大类和ID
     */
    public void getBigNews() {
        HttpRequestBean httpRequest = new HttpRequestBean();
        httpRequest.setRequestMethod("GET");
        httpRequest.setPath("/v1/news/NewsStaticClass/selAlBlass");
        // The request carries a new AgencyInfo as its parameters and no exam or region filter.
        httpRequest.setBsrqBean(new AgencyInfo());
        subscription = RxRetrofitClient.getClient().execute(httpRequest, null,
                new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        List<NewsClassItem> listModel = gson.fromJson("" + response.getResult(), typeNewsBig);
                        // Ids are assigned by position in listHorData. Any exception, such as a
                        // response longer than the list, stops the loop silently with the earlier
                        // ids kept; setHorData then passes them to the shown entries.
                        try {
                            for (int i = 0; i < listModel.size(); i++) {
                                listHorData.get(i).setId(listModel.get(i).getParentId());
                            }
                        } catch (Exception e) {
                        }
                        setHorData();
                    }

                    @Override
                    public void onFailure(int errno, String description) {
                        ToastUtil.showShort(description);
                    }
                });
    }

    /**
     * Same value as getCount: the number of banner entries.
     */
    public int getImgSize() {
        return listViewData.size();
    }

    /**
     * listHorData must already hold 4 entries, because slots 0 to 3 are indexed directly. Several
     * parent names share a slot, so a later name in listPrent overwrites an earlier id.
     * listRealHorData is written only when it is long enough for the slot; the caller then runs
     * setHorData, which gives each shown entry the id of its own slot.
     */
    public void upDataId(List<NewsIndex.NewsParentItem> listPrent) {
        for (int i = 0; i < listPrent.size(); i++) {
            // A switch on a String throws NullPointerException for a null name, so each parent
            // name must be non-null. Names not listed here are skipped.
            switch (listPrent.get(i).getParentName()) {
                case "考试指南":
                    listHorData.get(0).setId(listPrent.get(i).getParentId());
                    if (listRealHorData.size() > 0) {
                        listRealHorData.get(0).setId(listPrent.get(i).getParentId());
                    }
                    break;
                // Two names write slot 2. With listPrent of [资质咨询 id A, 考点权重 id B], slot 2 ends
                // with B because the later entry wins.
                case "考点权重":
                    listHorData.get(2).setId(listPrent.get(i).getParentId());
                    if (listRealHorData.size() > 2) {
                        listRealHorData.get(2).setId(listPrent.get(i).getParentId());
                    }
                    break;
                case "学历咨询":
                    listHorData.get(1).setId(listPrent.get(i).getParentId());
                    if (listRealHorData.size() > 1) {
                        listRealHorData.get(1).setId(listPrent.get(i).getParentId());
                    }
                    break;
                // Shares slot 1 with 学历咨询, so whichever of the two comes later in listPrent sets
                // the id.
                case "大纲解读":
                    listHorData.get(1).setId(listPrent.get(i).getParentId());
                    if (listRealHorData.size() > 1) {
                        listRealHorData.get(1).setId(listPrent.get(i).getParentId());
                    }
                    break;
                case "资质咨询":
                    listHorData.get(2).setId(listPrent.get(i).getParentId());
                    if (listRealHorData.size() > 2) {
                        listRealHorData.get(2).setId(listPrent.get(i).getParentId());
                    }
                    break;
                case "我的资讯":
                    listHorData.get(3).setId(listPrent.get(i).getParentId());
                    if (listRealHorData.size() > 3) {
                        listRealHorData.get(3).setId(listPrent.get(i).getParentId());
                    }
                    break;
            }
        }
    }

    @Override
    public void onTitleBtnClick(View view) {
        super.onTitleBtnClick(view);
        // The title button opens the exam picker, from cache or from the server depending on
        // isEvent and listExam.
        getExamList();
    }

    @Override
    public void onClick(View view, int i, String Tag) {
        // This overload serves both the feed adapter and the exam popup. An "item" tag at position
        // 2 or above is a feed row, and position i maps to data[i - 2]; for example i = 5 opens
        // data[3]. Every other call is treated as a pick from the popup, with i indexing listExam.
        if (TextUtils.equals("item", Tag) && (i - 2) >= 0) {
            Intent intent = new Intent(mContext, CommonWebView.class);
            // The detail page URL is built from the record's sequence number and the app tag.
            // isCollect is true only when the collect flag is exactly "Y".
            intent.putExtra("webViewUrl", ServerUrls.staticNewsUrl + "?id=" + data.get(i - 2).getSequenceNbr() + "&agencyCode=" + AppConfig.appTag);
            intent.putExtra("webZxViewTitle", data.get(i - 2).getInfoTitle());
            intent.putExtra("webViewTitle", mContext.getResources().getString(R.string.zixun_detail));
            intent.putExtra("newsId", data.get(i - 2).getSequenceNbr());
            intent.putExtra("canShare", true);
            intent.putExtra("isCollect", TextUtils.equals(data.get(i - 2).getCollect(), "Y") ? true : false);
            updataFragmnetView.navigateTo(intent, false);
            doCount("discover_hot_news");
        } else {
            if (selectPopupWindow != null) {
                selectPopupWindow.dismiss();
            }
            // An exam whose sequence number is "-999" opens the exam selection screen instead of
            // switching.
            if (TextUtils.equals("-999", listExam.get(i).getSequenceNbr())) {
                Intent intent = new Intent(mContext, ExamSelectActivity.class);
                intent.putExtra("selectFromMain", true);
                updataFragmnetView.navigateTo(intent, false);
                doCount("bank_change");
            } else {
                // The view is told about the switch first. Then the title, the AppConfig globals
                // and the SharedPreferences copies are all updated, so the choice survives a
                // restart.
                updataFragmnetView.onDataUpdate("changeExam");
                setBaseTilte(listExam.get(i).getExamName());
                AppConfig.FindExamInfo.findExamName = listExam.get(i).getExamName();
                AppConfig.FindExamInfo.findExamId = listExam.get(i).getExamCode();
                AppConfig.FindExamInfo.findExamSequenceNbr = listExam.get(i).getSequenceNbr();
                SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);
                SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
                SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);
                // The subject sequence number is set back to empty along with each exam switch.
                AppConfig.SubjectInfo.subjectSequenceNbr = "";
                // 通知考试已切换
                EventMessage message = new EventMessage();
                // The globals above are written before the post, so any subscriber handling this
                // message reads the new exam values.
                message.code = 10001;
                EventBus.getDefault().post(message);

                doCount("discover_change_exam");
            }
        }
    }

    public void getFindDtList() {
        // Without a network only the no-network layout is shown and currPage is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
            bind.recyclerView.setVisibility(View.GONE);
            return;
        }
        bind.noNetLayout.llEmpty.setVisibility(View.GONE);
        DynamicNewsRequest dynamicRequest = new DynamicNewsRequest();
        dynamicRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        dynamicRequest.setLoginId(SpManager.getLString("phone"));
        // Requests size records, 10, starting at page currPage.
        dynamicRequest.setCurrent(currPage);
        dynamicRequest.setSize(size);
        HttpRequestBean httpRequest = new HttpRequestBean();
        httpRequest.setRequestMethod("GET");
        httpRequest.setPath("/v1/news/dynamicnews/forpage");
        httpRequest.setBsrqBean(dynamicRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequest, null,
                new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        boolean isNothing = false;
                        try {
                            JSONObject json = new JSONObject("" + response.getResult());
                            // optString yields an empty string when "records" is missing, and Gson
                            // returns null for empty input, which the null checks below handle.
                            String str = json.optString("records");
                            List<ConsultingInfo> listModel = gson.fromJson(str, typeDt);
                            // Page 0 is a refresh. The first record fills the header (image and
                            // read count) and is removed, so data holds the rest. firstPage
                            // keeps the full page, header record included.
                            if (currPage == 0) {
                                data.clear();
                                firstPage.clear();
                                if (listModel != null && listModel.size() > 0) {//为空的话不会toast，底部会有emptyView显示
                                    findDTModel = listModel.get(0);
                                    firstPage.addAll(listModel);
                                    //加载顶部view
                                    if (!TextUtils.isEmpty(findDTModel.getTopNewsImg())) {
                                        GlideUtils.loadImage(mContext, findDTModel.getTopNewsImg(), headBinding.topImage, 0, new GlideRoundTransform(mContext));
                                    } else {
                                        headBinding.topImage.setImageResource(R.color.ffffff);
                                    }
                                    headBinding.readCountText.setText(findDTModel.getReadNumber() + "浏览");
                                    listModel.remove(0);
                                    data.addAll(listModel);
                                }
                                bind.recyclerView.scrollToPosition(0);
                            } else {
                                // On later pages an empty or null page sets isNothing, which tells
                                // the list in the finally block that there is no more to load.
                                isNothing = listModel == null || listModel.size() == 0;
                                if (!isNothing) {
                                    data.addAll(listModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs even when parsing throws, so the refresh or load-more
                            // indicator always stops and the empty layout follows firstPage.
                            setEmptyLyout();
                            if (currPage == 0) {
                                bind.recyclerView.refreshComplete();
                            } else {
                                bind.recyclerView.setNoMore(isNothing);
                            }
                        }
                        // Runs after the finally block and needs the adapter that getAdapter
                        // creates.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errno, String description) {
                        if (currPage == 0) {
                            bind.recyclerView.refreshComplete();
                        } else {
                            // The page raised by onLoadMore is stepped back so the next load-more
                            // asks for the same page again. setNoMore(false) keeps loading
                            // enabled.
                            currPage--;
                            bind.recyclerView.setNoMore(false);
                        }
                        setEmptyLyout();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Offline refresh only stops the indicator and shows a toast; currPage and the lists stay
        // as they were.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            bind.recyclerView.refreshComplete();
            return;
        }
        currPage = 0;
        getFindDtList();
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            // currPage is not raised when offline, so the next attempt asks for the same page.
            bind.recyclerView.setNoMore(false);
            return;
        }
        // The page is advanced before the request. A failed load steps it back.
        currPage++;
        getFindDtList();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mContext, CommonWebView.class);
        // Opens the header record, which only a non-empty first page sets, with the same extras a
        // feed row passes.
        intent.putExtra("webViewUrl", ServerUrls.staticNewsUrl + "?id=" + findDTModel.getSequenceNbr() + "&agencyCode=" + AppConfig.appTag);
        intent.putExtra("webViewTitle", mContext.getResources().getString(R.string.zixun_detail));
        intent.putExtra("webZxViewTitle", findDTModel.getInfoTitle());
        intent.putExtra("newsId", findDTModel.getSequenceNbr());
        intent.putExtra("canShare", true);
        intent.putExtra("isCollect", TextUtils.equals(findDTModel.getCollect(), "Y") ? true : false);
        updataFragmnetView.navigateTo(intent, false);
        doCount("discover_hot_news");
    }

    /**
     * Emptiness is judged on firstPage, not data. A first page with one record shows the list,
     * since that record is in the header and data stays empty.
     */
    public void setEmptyLyout() {
        bind.recyclerView.setVisibility(firstPage.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.rootLayout.setVisibility(firstPage.size() == 0 ? View.VISIBLE : View.GONE);
        // The empty text is set on every call, whether the empty layout is shown or not.
        bind.emptyLayout.emptyInfo.setText(mContext.getResources().getString(R.string.emptyInfoNew));
    }
}
