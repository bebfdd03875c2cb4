/*
 * Sets up a feedback screen whose title-bar button submits the trimmed text, which must not be
 * empty, as feedback. The submission first requires network access, then sends the text together
 * with the stored user id, nickname and agency name, shows a toast on success and closes the page.
 */
package com.jalrodex.medicine.presenter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.FeedBackBinding;
import com.jalrodex.medicine.request.FeedbackRequest;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class FeedbackPresenter extends BaseViewModel<FeedBackBinding> {
    public void setTitle() {
        setBaseTilte(R.string.feedBackTitle);
        setRightBtnShow(true);
        // The hint starts with four spaces. The first of them is the character that the image span
        // covers, and the rest leave a gap between the icon and the text.
        SpannableStringBuilder builder = new SpannableStringBuilder("    写下你对App的建议或意见");
        //drawable 对象就是需要插入的图片
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_feedback_edit);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//这里设置图片的大小
        //imagespan 是用来替换指定位置字符的
        ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        // The span covers only index 0. INCLUSIVE_EXCLUSIVE makes text inserted at its start fall
        // inside the span.
        builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bind.contentEdit.setHint(builder);
        bind.titleBar.baseRight.setText(R.string.feedBackTitleRight);
        bind.titleBar.baseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of whitespace counts as empty and gets the
                // prompt instead of being sent.
                String content = bind.contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(R.string.feedBackPrompt1);
                } else
                    submitFeedBack(content);
            }
        });
    }

    public void submitFeedBack(String conent) {
        // Without a network, the method shows a toast and returns before any request is built.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        FeedbackRequest bsr = new FeedbackRequest();
        bsr.setContent(conent);
        // Identity fields come from stored values saved at login; the text typed on the screen is
        // sent only as the content.
        bsr.setUserId(SpManager.getLString("userId"));
        bsr.setUserName(SpManager.getLString("nickname"));
        bsr.setAgencyName(SpManager.getLString("agencyName"));
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/update/UpdateFeedback/savefeedback");
        request.setBsrqBean(bsr);
        subscription = RxRetrofitClient.getClient().execute(
                request, null, new LoadingDialog(mContext, true) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        ToastUtil.showShort(R.string.submitSuccess);
                        // The page closes only after a successful response; on failure the message
                        // is shown and the typed text stays.
                        updataView.finishPage();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showShort(message);
                    }
                });
    }

}
