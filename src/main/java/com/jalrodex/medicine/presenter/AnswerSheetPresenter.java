/*
 * Builds the answer sheet for a paper. It asks the server for the paper's question types, then
 * slices the shared sheetAnswer list into one section per type and marks the current question. The
 * caller fills the public fields before setInfo and getPagerIntroduce run. getSheetAdapter must
 * have created the adapter before the reply arrives. Back and restart post EventMessage codes on
 * the default EventBus and close the page. Submit confirms and opens the end screen, and continue
 * leaves for a list page chosen from isCollection or pagerType.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.SheetAdapter;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.model.PagerIntroduce;
import com.jalrodex.medicine.bean.SheetBean;
import com.jalrodex.medicine.binding.ActivitySheetBinding;
import com.jalrodex.medicine.request.PagerRequest;
import com.jalrodex.medicine.view.activity.CollectionActivity;
import com.jalrodex.medicine.view.activity.DayPracticeActivity;
import com.jalrodex.medicine.view.activity.QuestionsEndTwoActivity;
import com.jalrodex.medicine.view.activity.VipProblemActivity;
import com.jalrodex.medicine.view.activity.YearTopicActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class AnswerSheetPresenter extends BaseViewModel<ActivitySheetBinding> {
    private SheetAdapter sheetAdapter;
    private List<SheetBean> sheetList = new ArrayList<>();
    private Type typeIntroduce = new TypeToken<List<PagerIntroduce>>() {
    }.getType();
    /**
     * Items are read from here in order by a running index and placed into the sections, so the
     * list must hold at least as many items as all section counts added together, or get fails.
     */
    public List<AnswerItem> sheetAnswer;//答题卡集合
    public String pagerType; //试卷类型
    public boolean isCollection; //是否是收藏页进来的
    /**
     * getSheetData treats this as 1-based: 0 marks no question, and a value of n marks the n-th
     * item overall.
     */
    public int currentPosition;//题目当前位置
    public String pagerCode;//试卷id
    public String subjectCode;//科目id
    public int testMode;//模式
    public boolean sharePaper;//是否是共享试卷

    public void setInfo() {
        setBaseTilte(R.string.sheepTitle);
        // testMode 0 picks the first background and shows examLayout; every other value picks the
        // second and shows practiceLayout.
        bind.modeBackground.setBackgroundResource(testMode == 0 ? R.drawable.comm_full_f46b6b_bg : R.drawable.comm_full_f9bf3b_bg);
        if (testMode == 0) {
            bind.examLayout.setVisibility(View.VISIBLE);
            bind.practiceLayout.setVisibility(View.GONE);
        } else {
            bind.examLayout.setVisibility(View.GONE);
            bind.practiceLayout.setVisibility(View.VISIBLE);
        }
        bind.titleLayout.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 10006 is posted before the page finishes, so any subscriber on the default
                // EventBus learns of the back press.
                EventMessage msg = new EventMessage();
                msg.code = 10006;
                EventBus.getDefault().post(msg);
                updataView.finishPage();
            }
        });
    }

    /**
     * 获取考卷题型
     */
    public void getPagerIntroduce() {
        PagerRequest bean = new PagerRequest();
        bean.setPaperCode(pagerCode);
        bean.setSharePaper(sharePaper);
        HttpRequestBean data = new HttpRequestBean();
        data.setRequestMethod("GET");
        data.setPath("/v1/paper/PaperQuestionType/list");
        data.setBsrqBean(bean);
        // This is a GET request carrying paperCode and sharePaper. typeIntroduce is passed as the
        // expected result type, and onSuccess casts the result to List<PagerIntroduce>.
        subscription = RxRetrofitClient.getClient().execute(data, typeIntroduce, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The sheet is built inside View.post, so it runs on the UI thread; a null or
                // empty list leaves the sheet unchanged.
                bind.sheetRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<PagerIntroduce> list = (List<PagerIntroduce>) response.getResult();
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        getSheetData(list);
                    }
                });
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * This is created once over sheetList. getSheetData calls notifyDataSetChanged on this field,
     * so it must exist before a server reply is handled.
     */
    public SheetAdapter getSheetAdapter() {
        if (sheetAdapter == null) {
            sheetAdapter = new SheetAdapter(mContext, R.layout.item_sheet, sheetList);
        }
        return sheetAdapter;
    }

    /**
     * 提交答案
     */
    public void submit(View v) {
        // Only the confirm button opens QuestionsEndTwoActivity, with from set to pagerSubmit plus
        // the paper and subject identifiers; cancel leaves the sheet open.
        DialogUtils.showSureDialog(mContext, "是否结束作答?", "确定", "取消",new DialogUtils.IdialogCallBack(){

            @Override
            public void doSure() {
                Intent intent = new Intent(mContext, QuestionsEndTwoActivity.class);
                intent.putExtra("from", "pagerSubmit");
                intent.putExtra("paperCode", pagerCode);
                intent.putExtra("pagerType", pagerType);
                intent.putExtra("sharePaper", sharePaper);
                intent.putExtra("isCollection", isCollection);
                intent.putExtra("subjectCode", subjectCode);
                updataView.navigateTo(intent,true);
            }

            @Override
            public void doCanle() {

            }
        });
    }

    /**
     * 继续作答
     */
    public void next(View v) {
        nextContinue();
    }

    /**
     * 重新作答
     */
    public void restart(View v) {
        // This works like the back button, but posts code 10004 before finishing.
        EventMessage msg = new EventMessage();
        msg.code = 10004;
        EventBus.getDefault().post(msg);
        updataView.finishPage();
    }

    /**
     * 获取答题卡数据
     */
    public void getSheetData(List<PagerIntroduce> introduces) {
        // Each call appends one SheetBean per question type to sheetList in the server's order,
        // which is also the order the answers are sliced in.
        for (PagerIntroduce introduce : introduces) {
            SheetBean bean = new SheetBean();
            bean.setQuestionName(introduce.getQuestionTypeTitle());
            bean.setQuestionCount(introduce.getQuestionCount());
            sheetList.add(bean);
        }
        // index is the overall position of the current section's first question; after each
        // section it moves to temp, the start of the next.
        int index = 0;
        for (SheetBean bean : sheetList) {
            List<AnswerItem> list = new ArrayList<>();
            int questionCount = bean.getQuestionCount();
            int temp = questionCount + index;
            for (int i = 0; i < questionCount; i++) {
                AnswerItem item = sheetAnswer.get(index + i);
                // Each item gets its overall 0-based position and the current testMode before it
                // joins the section.
                item.setPosition(index + i);
                item.setTestMode(testMode);
                list.add(item);
            }
            // Take sections of 5 and 3 questions and currentPosition 7. The first section spans
            // index 0 to temp 5, so 7 is skipped there. The second spans 5 to 8, giving num = 7 -
            // 5 - 1 = 1, so its second item, overall item 7, is marked. A value equal to a section
            // start, such as 5, gives num -1 there and marks the last item of the previous section
            // instead.
            if (currentPosition >= index && currentPosition <= temp) {//当前包含题目位置
                int num = currentPosition - (temp - questionCount) - 1;
                if (num >= 0) {
                    list.get(num).setCurrentQuestin(true);
                }
            }
            List<AnswerItem> temps = new ArrayList<>();
            for (AnswerItem item : sheetAnswer) {
                temps.add(item);
            }
            sheetAnswer.clear();
            sheetAnswer.addAll(temps);
            bean.setPagerStatuses(list);
            index = temp;
        }
        sheetAdapter.notifyDataSetChanged();
        bind.sheetRecycler.post(new Runnable() {
            @Override
            public void run() {
                bind.sheetRecycler.scrollToPosition(0);
            }
        });
    }

    /**
     * With isCollection set, the collection page is the target. Otherwise pagerType decides, and a
     * type not listed opens nothing. pagerType must not be null on that path, because a switch on
     * a null String throws NullPointerException.
     */
    public void nextContinue() {
        if (isCollection) {
            updataView.navigateToNewTask(new Intent(mContext, CollectionActivity.class), true);
        } else {
            switch (pagerType) {
                case "OLD_EXAMS"://课课通往年真题
                    updataView.navigateToNewTask(new Intent(mContext, YearTopicActivity.class), true);
                    break;
                case "VIP_EXAMS"://课课通vip专题训练
                    updataView.navigateToNewTask(new Intent(mContext, VipProblemActivity.class), true);
                    break;
                case "MOCK_EXAMS"://课程通模拟考试
                    updataView.navigateToNewTask(new Intent(mContext, YearTopicActivity.class), true);
                    break;
                case "BASE_EXAMS":
                    updataView.navigateToNewTask(new Intent(mContext, DayPracticeActivity.class), true);
                    break;
            }
        }
    }
}
