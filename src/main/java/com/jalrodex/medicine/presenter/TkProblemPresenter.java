/*
 * Drives the question-bank tab. It fetches agency and user feature switches, builds the header
 * grid of entry points from them, loads banner images and owns the pager of three tab fragments.
 * getOpen stores the agency switches by page code, posts event 10008 and then calls getUserOpen.
 * getUserOpen stores the user switches under "User"-prefixed keys, rebuilds the grid if its
 * adapter exists and calls getExamList. Both requests retry themselves from one shared counter.
 * Picking a subject in the popup writes it to AppConfig and SpManager, updates the title and posts
 * event 10002. getTKProblemAdapter and getViewPagerAdapter must run before getImgs succeeds or
 * getData is called, since those use the fragment and adapter they create.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ImagePagerTkAdapter;
import com.jalrodex.medicine.adapter.StringListAdapter;
import com.jalrodex.medicine.adapter.TkHeaderGridAdapter;
import com.jalrodex.medicine.binding.TkBinding;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.BannerInfo;
import com.jalrodex.medicine.model.ExamInfo;
import com.jalrodex.medicine.model.MediaInfoModel;
import com.jalrodex.medicine.model.TkGridItemModel;
import com.jalrodex.medicine.model.TkGridRowModel;
import com.jalrodex.medicine.model.TkHeaderGridData;
import com.jalrodex.medicine.request.AdItemRequest;
import com.jalrodex.medicine.request.UserAuthRequest;
import com.jalrodex.medicine.tools.widget.SelectPopupWindow;
import com.jalrodex.medicine.view.activity.ExamSelectActivity;
import com.jalrodex.medicine.view.activity.ExamZbSelectActivity;
import com.jalrodex.medicine.view.fragment.tabTkProblem.TabChapter;
import com.jalrodex.medicine.view.fragment.tabTkProblem.TabNotes;
import com.jalrodex.medicine.view.fragment.tabTkProblem.TabPractice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.BindingListAdapter;
import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.model.CodeModel;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.NoCacheViewPager;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the question-bank tab. It loads feature switches, the banner pager, the header
 * grid of entry points and the chapter, lecture and practice pages, and handles switching the
 * current subject.
 */
public class TkProblemPresenter extends BaseViewModel<TkBinding> implements BindingListAdapter.OnItemClickListener {
    /**
     * Subject popup, dismissed on a non-"item" click when it is set.
     */
    public SelectPopupWindow selectPopupWindow;

    /**
     * Cleared when the title button is pressed.
     */
    public boolean isFirst = true;//第一次进入

    private TkHeaderGridAdapter tkHeaderGridAdapter;      //做题题库
    private ImagePagerTkAdapter pagerAdapter;//头部的viewPager
    private StringListAdapter tkEmptyAdapter;

    private Gson gson = new GsonBuilder().create();
    /**
     * Element type for the switch lists parsed from both privilege replies.
     */
    private Type type = new TypeToken<List<AuthInfo>>() {}.getType();

    private List<ExamInfo> listExam = new ArrayList<>();
    /**
     * Only the grid items whose stored switch is open, rebuilt on every setGideList call.
     */
    private List<TkGridItemModel> gridList = new ArrayList<>();
    /**
     * Backing list of the banner pager adapter, refilled in place by getImgs.
     */
    private List<BannerInfo> listViewData = new ArrayList<>();//头部的viewPager的数据
    private List<String> emptyData = new ArrayList<>();
    /**
     * listFirst, listSecond and listGridModel are reused across rebuilds: getTkHeaderGridDtas
     * clears and refills them rather than creating new lists.
     */
    private List<TkGridItemModel> listFirst = new ArrayList<>();
    private List<TkGridItemModel> listSecond = new ArrayList<>();
    private List<TkGridRowModel> listGridModel = new ArrayList<>();

    /**
     * Pages of the fragment pager in order: chapter, notes, practice.
     */
    public List<Fragment> listFragment = new ArrayList<>();

    private TabPractice tabPractice;
    private Fragment tabChapter, tabNotes;
    private CommPagerFragmentAdapter fragmentAdapter;
    private Type typeCode = new TypeToken<CodeModel>() {}.getType();

    /**
     * Retry budget shared by getOpen and getUserOpen. Each failure lowers it and retries while it
     * is still above zero, so from 3 a request is tried at most three times (3→2 retry, 2→1 retry,
     * 1→0 stop). A success resets it to 3.
     */
    private int retryTime = 3;

    public void getOpen() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/privilege/function/opendagencyfunction");
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(new AgencyInfo());
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                // The text form of the result is parsed into AuthInfo entries, and each entry is
                // sorted by page code into one of four maps keyed by function name. A duplicate
                // function name keeps the last entry, and entries with any other page code are
                // dropped.
                List<AuthInfo> allData = gson.fromJson(result.getResult() + "", type);
                Map<String, AuthInfo> map = new HashMap<>();
                Map<String, AuthInfo> map1 = new HashMap<>();
                Map<String, AuthInfo> map2 = new HashMap<>();
                Map<String, AuthInfo> map3 = new HashMap<>();
                int res = allData.size();
                for (int i = 0; i < res; i++) {
                    AuthInfo info = allData.get(i);
                    if (TextUtils.equals(info.getPageCode(), "FIND")) {
                        map.put(info.getFunctionName(), info);
                    } else if (TextUtils.equals(info.getPageCode(), "QUESTIONS")) {
                        map1.put(info.getFunctionName(), info);
                    } else if (TextUtils.equals(info.getPageCode(), "STUDY")) {
                        map2.put(info.getFunctionName(), info);
                    } else if (TextUtils.equals(info.getPageCode(), "USER")) {
                        map3.put(info.getFunctionName(), info);
                    }

                }
                // The maps are saved under the page-code names. setGideList later reads the
                // "QUESTIONS" map to decide which grid slots are shown.
                SpManager.putHashMapData("FIND", map);
                SpManager.putHashMapData("QUESTIONS", map1);
                SpManager.putHashMapData("STUDY", map2);
                SpManager.putHashMapData("USER", map3);
                EventMessage eventMessage = new EventMessage();
                // Event 10008 is posted only after all four agency maps are stored.
                eventMessage.code = 10008;
                EventBus.getDefault().post(eventMessage);
                // Reset before getUserOpen, so the user request starts with its own full retry
                // budget.
                retryTime = 3;
                getUserOpen();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // No message is shown. Once the budget reaches zero the chain stops, and
                // getUserOpen is never reached.
                retryTime--;
                if (retryTime > 0) {
                    getOpen();
                }
            }
        });
    }

    public void getUserOpen() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        UserAuthRequest info = new UserAuthRequest();
        // The user id is read from preferences, and the reply has the same AuthInfo shape as the
        // agency switches.
        info.setUserId(SpManager.getLString("userId"));
        httpRequestBean.setPath("/v1/privilege/userauth//userloginauth");
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(info);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                List<AuthInfo> allData = gson.fromJson(result.getResult() + "", type);
                Map<String, AuthInfo> map = new HashMap<>();
                Map<String, AuthInfo> map1 = new HashMap<>();
                Map<String, AuthInfo> map2 = new HashMap<>();
                Map<String, AuthInfo> map3 = new HashMap<>();
                int res = allData.size();
                for (int i = 0; i < res; i++) {
                    AuthInfo info = allData.get(i);
                    if (TextUtils.equals(info.getPageCode(), "FIND")) {
                        map.put(info.getFunctionName(), info);
                    } else if (TextUtils.equals(info.getPageCode(), "QUESTIONS")) {
                        map1.put(info.getFunctionName(), info);
                    } else if (TextUtils.equals(info.getPageCode(), "STUDY")) {
                        map2.put(info.getFunctionName(), info);
                    } else if (TextUtils.equals(info.getPageCode(), "USER")) {
                        map3.put(info.getFunctionName(), info);
                    }

                }
                // Saved under "User"-prefixed keys, so the agency maps stored by getOpen are not
                // overwritten.
                SpManager.putHashMapData("UserFIND", map);
                SpManager.putHashMapData("UserQUESTIONS", map1);
                SpManager.putHashMapData("UserSTUDY", map2);
                SpManager.putHashMapData("UserUSER", map3);
                // The grid follows the switches just stored.
                if (tkHeaderGridAdapter != null) {
                    getTkHeaderGridDtas();
                    tkHeaderGridAdapter.notifyDataSetChanged();
                }
                getExamList(false);
                retryTime = 3;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                retryTime--;
                if (retryTime > 0) {
                    // Uses the same shared counter as getOpen, so a budget partly spent there is
                    // what is left here.
                    getUserOpen();
                }
            }
        });
    }

    public void getExamList(final boolean bool) {
    }

    public StringListAdapter getAdapter() {
        // emptyData is reset to exactly one blank entry on every call, so the placeholder list has
        // a single row.
        emptyData.clear();
        emptyData.add(" ");
        if (tkEmptyAdapter == null) {
            tkEmptyAdapter = new StringListAdapter(mContext, R.layout.item_tk_empty, emptyData);
        }
        return tkEmptyAdapter;
    }

    @Override
    public void onTitleBtnClick(View v) {
        super.onTitleBtnClick(v);
        // The title button marks the tab as past its first entry and asks for the exam list with
        // bool true.
        isFirst = false;
        getExamList(true);
    }

    @Override
    public void onClick(View view, int position, String type) {
        // Clicks whose type is "item" do nothing. Any other type is treated as choosing the
        // listExam entry at position.
        if (!TextUtils.equals("item", type)) {
            if (selectPopupWindow != null){
                selectPopupWindow.dismiss();
            }

            // Debug mode is switched off on every subject or bank choice.
            AppConfig.DebugConfig.debugMode = false;
            // An entry whose sequence number is "-999" opens a selection screen and is counted as
            // "bank_change" instead of setting a subject.
            if (TextUtils.equals("-999", listExam.get(position).getSequenceNbr())) {
                Intent intent = new Intent();
                switch (-1) {
                    case 1:
                        intent.setClass(mContext, ExamZbSelectActivity.class);
                        intent.putExtra("selectFromMain", true);
                        intent.putExtra("sequenceNBR", "926332730320371712");
                        break;
                    default:
                        intent.setClass(mContext, ExamSelectActivity.class);
                        intent.putExtra("selectFromMain", true);
                        break;
                }
                updataFragmnetView.navigateTo(intent, false);
                doCount("bank_change");
            } else {
                // The chosen subject's name, code and sequence number go into AppConfig, and the
                // same three values are written to SpManager under the matching keys.
                AppConfig.SubjectInfo.subjectExamName = listExam.get(position).getSubjectName();
                AppConfig.SubjectInfo.subjectExamId = listExam.get(position).getSubjectCode();
                AppConfig.SubjectInfo.subjectSequenceNbr = listExam.get(position).getSequenceNbr();
                SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
                SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
                SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);
                // An empty subject name shows the fallback title text instead.
                bind.baseTitle.setText(TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamName) ? "暂无科目" : AppConfig.SubjectInfo.subjectExamName);
                showSubjectChanged();
                doCount("bank_change_exam");
            }
        }
    }

    private void showSubjectChanged() {
        EventMessage eventMessage = new EventMessage();
        // Event 10002 tells other subscribers that the current subject changed.
        eventMessage.code = 10002;
        EventBus.getDefault().post(eventMessage);
    }

    public ImagePagerTkAdapter getViewPagerAdapter() {
        if (pagerAdapter == null) {
            // Created once over listViewData, which getImgs refills in place.
            pagerAdapter = new ImagePagerTkAdapter(mContext, listViewData, 0);
        }
        return pagerAdapter;
    }

    public void getImgs() {
        // An exam id and a subject code are both required. Without either, no request is made and
        // the banner is left unchanged.
        if (TextUtils.isEmpty(AppConfig.FindExamInfo.findExamId)) return;
        if (TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamId)) return;
        AdItemRequest info = new AdItemRequest();
        info.setExamCode(AppConfig.FindExamInfo.findExamId);
        info.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/news/mediaInfo/selectAppAdItem");
        requestBean.setBsrqBean(info);
        // MediaInfoModel.class is passed to the client, and the result is then cast to that model
        // here instead of being parsed from text.
        subscription = RxRetrofitClient.getClient().execute(requestBean, MediaInfoModel.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse result) {
                listViewData.clear();
                MediaInfoModel mediaInfoModel = (MediaInfoModel) result.getResult();
                // When the model or its ITEM_BANK list is null, the banner list stays cleared and
                // the pager layout's visibility is left as it was.
                if (mediaInfoModel != null && mediaInfoModel.getITEM_BANK() != null) {
                    listViewData.addAll(mediaInfoModel.getITEM_BANK());
                    if (listViewData.size() == 0) {
                        bind.pagerLayout.setVisibility(View.GONE);
                    } else {
                        bind.pagerLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Uses the pager adapter and tabPractice, so getViewPagerAdapter and
                // getTKProblemAdapter must have run first.
                pagerAdapter.notifyDataSetChanged();
                updataFragmnetView.onDataUpdate("img");
                // The practice fragment is told whether at least one banner image exists.
                tabPractice.setHasImg(listViewData.size() > 0);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    public int getViewPagerSize() {
        return listViewData.size();
    }

    public TkHeaderGridAdapter getTkHeaderAdapter() {
        if (tkHeaderGridAdapter == null) {
            // The grid rows are computed when the adapter is created, and later updates come
            // through getUserOpen rebuilding them.
            tkHeaderGridAdapter = new TkHeaderGridAdapter(mContext, R.layout.item_tkheader_grid_layout, getTkHeaderGridDtas().getRowList());
        }
        return tkHeaderGridAdapter;
    }

    //处理网格状数据
    public TkHeaderGridData getTkHeaderGridDtas() {
        // Splits the open items into rows: the first eight go to one row and the rest to a second
        // row. For example, 10 items give rows of 8 and 2, 8 or fewer give a single row, and no
        // open items give one empty row.
        TkHeaderGridData tkHeaderGridData = new TkHeaderGridData();
        // Runs first so that gridList reflects the switches currently stored under "QUESTIONS".
        setGideList();
        listFirst.clear();
        listSecond.clear();
        listGridModel.clear();
        if (gridList != null) {
            if (gridList.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    listFirst.add(gridList.get(i));
                }
                for (int i = 8; i < gridList.size(); i++) {
                    listSecond.add(gridList.get(i));
                }

                TkGridRowModel firstGridRowModel = new TkGridRowModel();
                firstGridRowModel.setItems(listFirst);

                TkGridRowModel secondGridRowModel = new TkGridRowModel();
                secondGridRowModel.setItems(listSecond);

                listGridModel.add(firstGridRowModel);
                listGridModel.add(secondGridRowModel);
            } else {
                for (int i = 0; i < gridList.size(); i++) {
                    listFirst.add(gridList.get(i));
                }

                TkGridRowModel firstGridRowModel = new TkGridRowModel();
                firstGridRowModel.setItems(listFirst);
                listGridModel.add(firstGridRowModel);
            }
            tkHeaderGridData.setRowList(listGridModel);
        }
        return tkHeaderGridData;
    }

    /**
     * The chapter-course, lecture and practice fragments and the adapter are created only on the
     * first call. The page listener is attached again on every call.
     */
    public CommPagerFragmentAdapter getTKProblemAdapter(FragmentManager fm) {
        if (fragmentAdapter == null) {
            // Fragments are added in page order 0, 1, 2, each given the same pager and its index.
            // The practice fragment also gets the title bar's left and title views.
            tabChapter = new TabChapter(bind.vipagerFragment, 0);
            tabNotes = new TabNotes(bind.vipagerFragment, 1);
            listFragment.add(tabChapter);
            listFragment.add(tabNotes);
            tabPractice = new TabPractice(bind.vipagerFragment, 2);
            tabPractice.setLeftView(bind.baseLeft);
            tabPractice.setTitleView(bind.baseTitle);
            listFragment.add(tabPractice);
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fm, listFragment);
        }
        bind.vipagerFragment.setOnPageChangeListener(new NoCacheViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager height is recalculated for the current position on every scroll
                // callback.
                bind.vipagerFragment.resetHeight(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return fragmentAdapter;
    }

    /**
     * Rebuilds the header grid from the stored "QUESTIONS" switches. Slots 0–6 map to fixed titles
     * and icons, and a slot is kept only if the stored entry with that title has status
     * statusOpen.
     */
    public void setGideList() {
        gridList.clear();
        // The number of slots tried equals the number of stored "QUESTIONS" entries, not the
        // number of titles. Slots from 7 on get no title set.
        for (int i = 0; i < SpManager.getHashMapData("QUESTIONS", AuthInfo.class).size(); i++) {
            TkGridItemModel gridItemModel = new TkGridItemModel();
            switch (i) {
                case 0:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.problem_title));
                    gridItemModel.setImgUrl(R.mipmap.icon_over_the_years);
                    break;
                case 1:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.mnQuestion_title));
                    gridItemModel.setImgUrl(R.mipmap.icon_simulation);
                    break;
                case 2:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.wrongQuestion_title));
                    gridItemModel.setImgUrl(R.mipmap.icon_wrong_topic_book);
                    break;
                case 3:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.tkCreditsPai));
                    gridItemModel.setImgUrl(R.mipmap.icon_ranking_list);
                    break;
                case 4:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.studyAnaly_title));
                    gridItemModel.setImgUrl(R.mipmap.icon_study_report);
                    break;
                case 5:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.znlx_titles));
                    gridItemModel.setImgUrl(R.mipmap.icon_intelligent_exercise);
                    break;
                case 6:
                    gridItemModel.setTitle(mContext.getResources().getString(R.string.easeWrong_title));
                    gridItemModel.setImgUrl(R.mipmap.icon_ease_wrong);
                    break;
                default:
            }
            // Each lookup rereads the stored map and finds the entry whose function name equals
            // the slot's title, so a slot is shown only when a stored entry carries exactly that
            // title with an open status.
            AuthInfo info = SpManager.getHashMapData("QUESTIONS", AuthInfo.class).get(gridItemModel.getTitle());
            String s = info != null ? SpManager.getHashMapData("QUESTIONS", AuthInfo.class).get(gridItemModel.getTitle()).getAuthStatus() : "";
            if (TextUtils.equals(s, AppConfig.SwitchStatus.statusOpen)) {
                gridList.add(gridItemModel);
            }
        }
        // The totalTm view is hidden when no slot is open and shown otherwise.
        if (gridList.size() == 0) {
            bind.totalTm.setVisibility(View.GONE);
        } else {
            bind.totalTm.setVisibility(View.VISIBLE);
        }
    }

    //查看数据
    public void getData() {
        // tabPractice exists only after getTKProblemAdapter has run, and whether to reload is
        // decided inside the fragment.
        tabPractice.reloadIfEmpty();
    }
}
