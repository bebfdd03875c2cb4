/*
 * Feedback screen whose own logic only guards the content field. An input filter rejects inserted
 * text that contains a character from the pattern's ranges. A text watcher cuts the content back
 * to maxLength characters. The presenter supplies the title and the bound views.
 */
package com.jalrodex.medicine.view.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.FeedbackPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.tools.ToastUtil;
import library.view.BaseActivity;

public class FeedBackActivity extends BaseActivity<FeedbackPresenter> {
    /**
     * Because filter uses find(), a single match anywhere in an inserted chunk is enough to reject
     * the whole chunk.
     */
    private static  Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Upper bound on feedback length, enforced by the text watcher rather than by an InputFilter.
     */
    private int maxLength = 300;
    @Override
    protected Class getViewModelClass() {
        return FeedbackPresenter.class;
    }

    @Override
    public void onDataUpdate(Object o, int id) {

    }

    @Override
    protected void initData() {
        viewModel.setTitle();
        InputFilter inputFilter = new InputFilter() {
            // Returning an empty string drops the whole insertion, typed or pasted, if it holds
            // even one match; returning null keeps the source unchanged.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emojiPattern.matcher(source);
                String disableClean = "";
                if (emojiMatcher.find()) {
                    ToastUtil.showShort("不支持输入表情");
                    return disableClean;
                }
                return null;
            }
        };
        // The length filter uses Integer.MAX_VALUE, so it never truncates; the maxLength cap comes
        // from onTextChanged, which also shows the prompt.
        viewModel.bind.contentEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        viewModel.bind.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                Editable editable = viewModel.bind.contentEdit.getText();
                int len = editable.length();
                if (len > maxLength) {
                    ToastUtil.showShort(R.string.feedBackPrompt);
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // Cuts from the end, wherever the insertion happened: pasting 20 characters
                    // into 290 gives 310, and only the first 300 are kept.
                    String newStr = str.substring(0, maxLength);
                    viewModel.bind.contentEdit.setTextKeepState(newStr);
                    int newLen = editable.length();
                    // The old selection end can lie past the shortened text, so it is clamped
                    // before the cursor is restored.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
