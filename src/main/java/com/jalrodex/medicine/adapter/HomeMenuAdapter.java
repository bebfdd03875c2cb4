/*
 * Binds home menu tiles and, on a tap, opens the module that belongs to the tile. openModule first
 * requires the tile title to map to the open status in two cached permission maps, "QUESTIONS" and
 * then "UserQUESTIONS"; failing either shows a no-permission toast and stops. The tile's image
 * resource id then selects the activity to start. Tourist users are sent to login instead of the
 * study report or intelligent exercise screens. Most branches finish by posting an EventBus
 * message named after the branch.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.TkGridItemBinding;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.TkGridItemModel;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.ComonProblemActivity;
import com.jalrodex.medicine.view.activity.EaseWrongActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.PracticeActivity;
import com.jalrodex.medicine.view.activity.StudyReportActivity;
import com.jalrodex.medicine.view.activity.YearTopicActivity;

import java.util.HashMap;
import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;
import library.app.ServerUrls;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;

public class HomeMenuAdapter extends BindingListAdapter<TkGridItemModel, TkGridItemBinding> {
    public HomeMenuAdapter(Context context, int layoutResId, List<TkGridItemModel> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void bindItem(TkGridItemBinding binding, int itemPosition, final TkGridItemModel item) {
        binding.setViewModel(item);
        binding.horizonImg.setImageResource(item.getImgUrl());
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //菜单图片 标题
                int imgUrl = item.getImgUrl();
                String key = item.getTitle();
                openModule(key, imgUrl);
            }
        });
    }

    /**
     * firKey must match a key in both cached maps, and imgUrl must match a switch case, or nothing
     * is started even after the checks pass.
     */
    public void openModule(String firKey, int imgUrl) {
        HashMap<String, AuthInfo> hashMapData = SpManager.getHashMapData("QUESTIONS", AuthInfo.class);
        AuthInfo authInfo = hashMapData.get(firKey);
        // A missing entry becomes "", which fails the open check just as a closed status does.
        String status = authInfo != null ? authInfo.getAuthStatus() : "";
        if (!TextUtils.equals(status, AppConfig.SwitchStatus.statusOpen)) {
            ToastUtil.showShort(R.string.notPermision);
            return;
        }
        // This is a second gate: the user-level map must also mark the module open, even when the
        // first map does.
        HashMap<String, AuthInfo> userMapData = SpManager.getHashMapData("UserQUESTIONS", AuthInfo.class);
        AuthInfo userAuthInfo = userMapData.get(firKey);
        String userStatus = "";
        if (userAuthInfo != null) {
            userStatus = userAuthInfo.getAuthStatus();
        }

        if (!TextUtils.equals(userStatus, AppConfig.SwitchStatus.statusOpen)) {
            ToastUtil.showShort(R.string.notPermision);
            return;
        }

        // An image id that matches no case falls through silently, with no activity and no event.
        switch (imgUrl) {
            case R.mipmap.icon_simulation:
                Intent simulationInt = new Intent(context, YearTopicActivity.class);
                simulationInt.putExtra("pagerType", "MOCK_EXAMS");
                context.startActivity(simulationInt);
                postEvent("bank_paper_simulate");
                break;
            case R.mipmap.icon_over_the_years:
                Intent overTheYearsInt = new Intent(context, YearTopicActivity.class);
                overTheYearsInt.putExtra("pagerType", "OLD_EXAMS");
                context.startActivity(overTheYearsInt);
                postEvent("bank_paper_old");
                break;
            case R.mipmap.icon_wrong_topic_book:
                Intent wrongBookInt = new Intent(context, ComonProblemActivity.class);
                wrongBookInt.putExtra("commonProblenMark", 1);
                context.startActivity(wrongBookInt);
                postEvent("bank_question_wrong");
                break;

            case R.mipmap.icon_study_report:
                Intent intent = new Intent();

                // touristUser is stored as the string "true". Tourists get LoginActivity with
                // isToMain, but the pagerType extra and the event below are sent whichever screen
                // is chosen.
                if (TextUtils.equals(SpManager.getLString("touristUser"), "true")) {
                    intent.putExtra("isToMain", true);
                    intent.setClass(context, LoginActivity.class);
                } else {
                    intent.setClass(context, StudyReportActivity.class);
                }
                intent.putExtra("pagerType", "MOCK_EXAMS");
                context.startActivity(intent);
                postEvent("bank_question_report");

                break;
            case R.mipmap.icon_intelligent_exercise:
                Intent lInt = new Intent();
                if (TextUtils.equals(SpManager.getLString("touristUser"), "true")) {
                    lInt.putExtra("isToMain", true);
                    lInt.setClass(context, LoginActivity.class);
                } else {
                    lInt.setClass(context, PracticeActivity.class);
                }
                // These extras are added after the target class is chosen, so LoginActivity
                // receives them too.
                lInt.putExtra("commonProblenMark", 6);
                lInt.putExtra("ProblemTitle", context.getResources().getString(R.string.znlx_titles));
                context.startActivity(lInt);
                postEvent("bank_AI_exercise");
                break;
            // This is the only branch that posts no event after starting its activity.
            case R.mipmap.icon_ease_wrong:
                context.startActivity(new Intent(context, EaseWrongActivity.class));
                break;
            case R.mipmap.icon_ranking_list:
                Intent webInt = new Intent(context, CommonWebView.class);
                webInt.putExtra("canShare", true);
                // The agency code is appended as a query parameter directly after the base ranking
                // URL.
                webInt.putExtra("webViewUrl", ServerUrls.shareRankingUrl + "?agencyCode=" + AppConfig.appTag);
                webInt.putExtra("webViewTitle", context.getResources().getString(R.string.creditsPai));
                context.startActivity(webInt);
                postEvent("ranking_list");
                break;
        }
    }

    /**
     * Wraps the name in an EventMessage with code 20000. Each menu branch but 易错题 calls this after
     * starting its activity.
     */
    @Override
    public void postEvent(String postName) {
        EventMessage busEvent = new EventMessage();
        busEvent.code = 20000;
        busEvent.setData(postName);
        // The message goes to the default EventBus, so every subscriber for EventMessage receives
        // it and can use code 20000 to recognise it.
        org.greenrobot.eventbus.EventBus.getDefault().post(busEvent);
    }
}
