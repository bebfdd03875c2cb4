/*
 * Drives the hot-live screen: it builds a two-tab pager of live and recorded fragments and reminds
 * the user of purchased live sessions. getLiveTime sends the subject, exam and user ids to the
 * live-time endpoint, walks the returned sessions and calls showDialog for each one not yet
 * acknowledged. Acknowledgement is kept in SpManager under the session's sequence number and is
 * written when the user confirms the dialog, so a confirmed session is not announced again.
 * refreshLive and refreshRecorded reach the tab fragments, which exist only after getHotAdapter
 * has run.
 */
package com.jalrodex.medicine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.adapter.ImagePagerTkAdapter;
import com.jalrodex.medicine.binding.HotLiveBinding;
import com.jalrodex.medicine.model.BannerInfo;
import com.jalrodex.medicine.model.ExamItem;
import com.jalrodex.medicine.model.LiveItem2;
import com.jalrodex.medicine.request.LiveTimeRequest;
import com.jalrodex.medicine.view.fragment.livefragment.TabHotLive;
import com.jalrodex.medicine.view.fragment.livefragment.TabHotRecorded;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class HotLivePresenter extends BaseViewModel<HotLiveBinding> {
    /**
     * Shared parser and target type, used to read the live-time result as a list of LiveItem2.
     */
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<LiveItem2>>() {
    }.getType();
    private List<ExamItem> listExam = new ArrayList<>();
    private ImagePagerTkAdapter pagerAdapter;
    private List<BannerInfo> listViewData = new ArrayList<>();
    private List<Fragment> listFragment = new ArrayList<>();
    private CommPagerFragmentAdapter fragmentAdapter;
    private TabHotLive tabHotLive;
    private TabHotRecorded tabHotRecorded;
    public boolean isEvent;
    public Map<String, String> priceMap;

    /**
     * 获取直播时间
     */
    public void getLiveTime() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/mall/MallLiveStream/liveTime");
        LiveTimeRequest liveTimeRequest = new LiveTimeRequest();
        liveTimeRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        liveTimeRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        liveTimeRequest.setUserId(SpManager.getLString("userId"));
        httpRequestBean.setBsrqBean(liveTimeRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {

            @Override
            public void onSuccess(HttpResponse response) {
                List<LiveItem2> list = gson.fromJson("" + response.getResult(), type);
                if (null != list && list.size() > 0) {
                    // Sessions are visited from the last one to the first.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        LiveItem2 liveItem = list.get(i);
                        // A non-empty stored value means this session was already confirmed. The
                        // method then returns, so no session earlier in the list gets a dialog
                        // either.
                        if (!TextUtils.isEmpty(SpManager.getSPString(liveItem.getSequenceNbr()))) {
                            return;
                        }
                        String applyStartTime = liveItem.getApplyStartTime();
                        String startTime = "";
                        // Values longer than 18 characters are cut: the first five and last three
                        // characters are dropped and dashes become dots, so a 19-character value
                        // keeps characters 5 to 15. Shorter or empty values leave startTime empty,
                        // which makes showDialog do nothing.
                        if (!TextUtils.isEmpty(applyStartTime) && applyStartTime.length() > 18) {
                            startTime = applyStartTime.substring(5, applyStartTime.length() - 3).replace("-", ".");
                        }
                        HotLivePresenter.this.showDialog(liveItem.getLiveName(), startTime, liveItem.getSequenceNbr());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    public CommPagerFragmentAdapter getHotAdapter(FragmentManager supportFragmentManager) {
        // The two tab fragments and the adapter are created only on the first call. Later calls
        // return the same adapter, even when given another FragmentManager.
        if (null == fragmentAdapter) {
            tabHotLive = new TabHotLive();
            tabHotRecorded = new TabHotRecorded();
            listFragment.add(tabHotLive);
            listFragment.add(tabHotRecorded);
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, supportFragmentManager, listFragment);
        }
        return fragmentAdapter;
    }

    /**
     * Needs getHotAdapter to have run first; until then tabHotLive and tabHotRecorded are null.
     */
    public void refreshLive() {
        tabHotLive.refreshData();
    }

    public void refreshRecorded() {
        tabHotRecorded.refreshData();
    }

    public void showDialog(String liveName, String startTime, final String sequenceNbr) {
        // A missing name, time or sequence number means no dialog is shown.
        if (TextUtils.isEmpty(liveName)||TextUtils.isEmpty(startTime)||TextUtils.isEmpty(sequenceNbr)) {
            return;
        }
        DialogUtils.showSureLiveDialog(mContext, "您购买的《"+liveName + "》将于", startTime+ "开始，请准时观看!", new DialogUtils.ISingleBtnDialogCallBack() {
            @Override
            public void doSure() {
                // Storing the sequence number under its own key marks the session as seen, which
                // getLiveTime checks.
                SpManager.setSPString(sequenceNbr, sequenceNbr);
            }
        });
    }
}
