/*
 * Offers two practice modes for the chapter and section stored in SelectedItem; each click opens
 * ProblemActivity with those codes and a title string.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ExercisesBinding;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import library.app.AppConfig.SelectedItem;
import library.base.BaseViewModel;

public class ExercisesPresenter extends BaseViewModel<ExercisesBinding> {
    public void setTitle() {
        setBaseTilte(R.string.exercises_title);
    }

    public void cickBase(View v) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("ProblemTitle", "基础题练习");
        intent.putExtra("chapterCode", SelectedItem.selectedId);
        intent.putExtra("sectionCode", SelectedItem.selectedCode);
        updataView.navigateTo(intent, false);
    }

    public void clickPractice(View v) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        // Only the practice variant sets isSWProblem to true; the basic variant leaves that extra
        // unset.
        intent.putExtra("isSWProblem", true);
        intent.putExtra("ProblemTitle", "实务题练习");
        intent.putExtra("chapterCode", SelectedItem.selectedId);
        intent.putExtra("sectionCode", SelectedItem.selectedCode);
        updataView.navigateTo(intent, false);
    }

}
