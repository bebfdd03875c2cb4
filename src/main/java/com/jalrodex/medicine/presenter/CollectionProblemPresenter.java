/*
 * Sets the collection screen title and turns taps on six question-type entries into launches of
 * ProblemActivity. Each handler first checks the network and, when it is down, shows a toast and
 * stops. Otherwise it builds an Intent carrying mark, the title cached by setTitle and a type
 * string, and hands it to the base class's updataFragmnetView. setTitle should therefore run
 * before any handler, or the title extra is null.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.CollectionProblemBinding;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;

public class CollectionProblemPresenter extends BaseViewModel<CollectionProblemBinding> {
    /**
     * Passed unchanged as commonProblenMark on every launch; the caller sets it.
     */
    public int mark;
    /**
     * Cached title text, filled only by setTitle and reused as the ProblemTitle extra.
     */
    private String strId;

    public void setTitle() {
        strId = mContext.getResources().getString(R.string.collectin_title);
        setBaseTilte(strId);
    }

    /**
     * The six handlers differ only in the commonProblenType string they send, except that getShiWu
     * also adds isSWProblem.
     */
    public void getSingle(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        // Built only after the network check passes, so no screen opens while offline.
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SINGLE_CHOICE");//单选，多选，不定项，非选，简答，试务
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getMul(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "MULTIPLE_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getUndefin(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "UNDEFIN_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getRN(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "NON_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getJD(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SAQ");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getShiWu(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        // The only handler that sets isSWProblem; the others leave this extra absent.
        intent.putExtra("isSWProblem", true);
        intent.putExtra("commonProblenType", "SHIWU_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }
}
