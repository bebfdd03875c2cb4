/*
 * Offers four kinds of wrong-question lists; each click handler passes a fixed category code to
 * click, which opens ProblemActivity.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.WrongProblemBinding;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import library.base.BaseViewModel;

public class WrongProblemPresenter extends BaseViewModel<WrongProblemBinding> {
    public void setTitle() {
        setBaseTilte(R.string.easeWrong_title);
    }

    //    错题集(易错，重点标识，学习记录)
    //必考考点
    public void whileClick(View v) {
        click("MANDATORY_EXAM");
    }

    //重点标识
    public void focusClick(View v) {
        click("FOCAL_POINT");
    }

    //教师标识
    public void teacherClick(View v) {
        click("TEACHER_WRONG");
    }

    //学习错题
    public void studentClick(View v) {
        click("LEARNING_WRONG");
    }

    public void click(String codeName) {
        // The same string resource serves as the screen title and as the list title passed on, and
        // commonProblenMark is always 4 here.
        Intent i = new Intent(mContext, ProblemActivity.class);
        i.putExtra("calssCode", codeName);
        i.putExtra("ProblemTitle", mContext.getResources().getString(R.string.easeWrong_title));
        i.putExtra("commonProblenMark", 4);
        updataView.navigateTo(i, false);
    }
}
