/*
 * Drives a paged quiz in which each page shows one ProblemBean: its description and title, options
 * parsed from a JSON array, an analysis section and answer controls. Per-question state lives in
 * maps keyed by page position and in the answerStates list, and initAnswers must fill them before
 * any page binds, because bindItem unboxes those Booleans. Option clicks, and for multi-answer
 * types the submit button, lead to markAnswer, which grades by comparing letter strings, colours
 * the option icons, records a status and sends it through submitAnswer. When a page is bound
 * again, finished questions are redrawn by showStandardAnswer or showAnswerResult, and all text
 * passes through loadRichText.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.request.SubmitQuestionRequest;
import com.jalrodex.medicine.binding.QuestionViewHolder;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.model.ProblemBean;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.CommPagerBindAdapter;
import library.app.AppConfig;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.CommUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.TypefaceUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 问题适配器
 */

public class QuestionsAdpater extends CommPagerBindAdapter<ProblemBean, QuestionViewHolder> {

    /**
     * Sent unchanged with every graded answer in submitAnswer.
     */
    private String subjectCode;
    private String paperCode;
    private LayoutInflater inflater;
    /**
     * Gates analysisLayout each time a page binds or is answered; changing it does not refresh
     * pages already on screen.
     */
    private boolean answerVisible = true;
    /**
     * One entry per question, in page order. Status -1 means not graded by markAnswer (also after
     * showStandardAnswer), 0 means correct and 1 means wrong.
     */
    public List<AnswerItem> answerStates = new ArrayList<>();
    private static final String TAG = QuestionsAdpater.class.getSimpleName();

    /**
     * Maps a 0-based option index to its letter; it is shared by all pages and refilled on each
     * bind.
     */
    public Map<Integer, String> optionLetters = new HashMap<>();
    /**
     * Holds 1-based option numbers. A single-choice page stores a bare number such as "2"; a
     * multi-answer page stores each number followed by the separator, such as "1,3,".
     */
    public Map<Integer, String> selectedAnswers = new HashMap<>();
    /**
     * Once true, a page's options get no click listeners and the show-answer button is disabled.
     */
    public Map<Integer, Boolean> answered = new HashMap<>();
    /**
     * True once the standard answer has been shown without grading, so rebinding redraws that view
     * instead of the graded one.
     */
    public Map<Integer, Boolean> answerRevealed = new HashMap<>();

    /**
     * Per-page option views, rebuilt on every bind in option order, so entry k belongs to option
     * number k+1. Answer numbers minus one index into these lists.
     */
    private Map<Integer, List<TextView>> optionIcons = new HashMap<>();
    private Map<Integer, List<TextView>> optionSelects = new HashMap<>();

    private String separator = ",";
    /**
     * Original text sizes collected from a page, used as the base for the zoom scale.
     */
    private Map<TextView, Float> textSizes = new HashMap<>();
    /**
     * Set to true by each submitAnswer call.
     */
    public boolean submitting = false;

    /**
     * Only stores its arguments; initAnswers still has to be called with the same list before
     * pages bind.
     */
    public QuestionsAdpater(Context context, int layoutRes, List<ProblemBean> datas, String subjectCode, String paperCode) {
        super(context, layoutRes, datas);
        this.subjectCode = subjectCode;
        this.paperCode = paperCode;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Resets every per-question entry for positions 0 to size-1. Selections and flags for earlier
     * lists are overwritten only at matching positions, while answerStates is cleared first and
     * rebuilt.
     */
    public void initAnswers(final List<ProblemBean> datas) {
        answerStates.clear();
        // Each AnswerItem copies the type code and question code so the list returned by
        // getAnswers can be reported per question.
        for (int i = 0; i < datas.size(); i++) {
            selectedAnswers.put(i, "");
            answered.put(i, false);
            answerRevealed.put(i, false);

            AnswerItem answerItem = new AnswerItem();
            answerItem.setStatus(-1);
            answerItem.setTypeCode(datas.get(i).getTypeCode());
            answerItem.setQuestionCode(datas.get(i).getQuestionCode());
            answerStates.add(answerItem);
            optionIcons.put(i, new ArrayList<TextView>());
            optionSelects.put(i, new ArrayList<TextView>());
        }
    }

    /**
     * Fills letters only for indices 0 to 6 (A to G). For a larger index no entry is made, so
     * optionLetters.get returns null and the icon text or the letter string would show null.
     */
    private void fillOptionLetters(int length) {
        for (int i = 0; i < length; i++) {
            switch (i) {
                case 0:
                    optionLetters.put(i, "A");
                    break;
                case 1:
                    optionLetters.put(i, "B");
                    break;
                case 2:
                    optionLetters.put(i, "C");
                    break;
                case 3:
                    optionLetters.put(i, "D");
                    break;
                case 4:
                    optionLetters.put(i, "E");
                    break;
                case 5:
                    optionLetters.put(i, "F");
                    break;
                case 6:
                    optionLetters.put(i, "G");
                    break;
            }
        }
    }

    /**
     * Rebuilds the whole page on every bind. It reads the answered and revealed flags to choose
     * between active options and a locked, already marked view, and it wires all click listeners.
     */
    @Override
    protected void bindItem(final QuestionViewHolder holder, final int position, final ProblemBean problemInfo) {
        // For position 2 on a pager of 10 this gives "3/10", and only the "3" gets the orange
        // span.
        String realPosition = position + 1 + "";
        String countNumber = realPosition + "/" + getCount();
        SpannableString countString = new SpannableString(countNumber);
        countString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ff8532)), 0, realPosition.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.countText.setText(countString);

        // A multi-answer question that was picked from but not submitted loses its picks when the
        // page binds again, because the option icons are recreated gray.
        if (!answered.get(position)) {
            selectedAnswers.put(position, "");
        }
        holder.prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        // A short-answer question shows its standard answer text in place of the options, and the
        // title is appended to the description in the description view.
        if (TextUtils.equals(problemInfo.getTypeCode(), "SAQ")) {
            try {
                // The standard answer is the optionContext of the first element in the option
                // JSON.
                String standardAnswer = new JSONArray(problemInfo.getSelectItem()).optJSONObject(0).optString("optionContext");
                standardAnswer = CommUtil.rmPBr(standardAnswer);
                setRichText(standardAnswer, holder.saqAnswerText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.resultLabel.setText("正确答案");
            holder.resultLabel.setBackgroundResource(R.drawable.problem_answer_green_bg);
            holder.titleText.setText(R.string.problem_Describe);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_13));
            // If the description is empty only the title is shown; otherwise the description, a
            // blank line and the title.
            setRichText(TextUtils.isEmpty(problemInfo.getDescription()) ? problemInfo.getTitle() : problemInfo.getDescription() + "<br><br>" + problemInfo.getTitle(), holder.descriptionText);
        } else {
            holder.descriptionText.setVisibility(TextUtils.isEmpty(problemInfo.getDescription()) ? View.GONE : View.VISIBLE);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
            if (!TextUtils.isEmpty(problemInfo.getDescription())) {
                setRichText(problemInfo.getDescription(), holder.descriptionText);
            }
            String questionContent = CommUtil.rmPBr(problemInfo.getTitle());
            // The title stays hidden until loadRichText's done callback makes it visible again.
            holder.titleText.setVisibility(View.GONE);
            holder.titleExtra.setVisibility(View.GONE);
            setRichText(questionContent, holder.titleText);
        }

        // For a short-answer question the option list and the choice-answer row are hidden and the
        // plain answer text is shown.
        holder.optionContainer.setVisibility(TextUtils.equals(problemInfo.getTypeCode(), "SAQ") ? View.GONE : View.VISIBLE);
        holder.choiceAnswerLayout.setVisibility(TextUtils.equals(problemInfo.getTypeCode(), "SAQ") ? View.GONE : View.VISIBLE);
        holder.saqAnswerText.setVisibility(TextUtils.equals(problemInfo.getTypeCode(), "SAQ") ? View.VISIBLE : View.GONE);
        // The analysis stays hidden until the question is answered, and always when
        // setAnswerVisible(false) was called.
        holder.analysisLayout.setVisibility(answered.get(position) && answerVisible ? View.VISIBLE : View.GONE);
        // The strings "0", "2" and "3" tell the shared click listener which of the menu, previous
        // and next controls was pressed.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "0");
            }
        });

        holder.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "2");
            }
        });

        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "3");
            }
        });

        // Applied in a posted runnable, so it runs after the current binding pass rather than
        // during it.
        holder.descriptionText.post(new Runnable() {
            @Override
            public void run() {
                holder.descriptionText.setMaxHeight(AppConfig.primaryIndex / 4 + context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
                holder.descriptionText.setTextIsSelectable(true);
            }
        });
        // While a finger is down on the description, the outer scroll view is asked not to
        // intercept, so the description can scroll inside its capped height. ACTION_UP gives
        // control back.
        holder.descriptionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.contentScroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    holder.contentScroll.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the TextView still handle the touch for selection and
                // scrolling.
                return false;
            }
        });

        // Disabled once the question is answered or revealed, so the answer can only be revealed
        // once.
        holder.showAnswerButton.setEnabled(!answered.get(position));

        int questionTypeStr = R.string.problem_typeEmpty;
        if (TextUtils.equals("SINGLE_CHOICE", problemInfo.getTypeCode())) {
            questionTypeStr = R.string.problem_typeSingle;
        } else if (TextUtils.equals("MULTIPLE_CHOICE", problemInfo.getTypeCode())) {
            questionTypeStr = R.string.problem_typeMore;
        } else if (TextUtils.equals("UNDEFIN_CHOICE", problemInfo.getTypeCode())) {
            questionTypeStr = R.string.problem_undefin;
        } else if (TextUtils.equals("NON_CHOICE", problemInfo.getTypeCode())) {
            questionTypeStr = R.string.problem_typeSF;
        } else if (TextUtils.equals("SAQ", problemInfo.getTypeCode())) {
            questionTypeStr = R.string.problem_typeSQ;
        }
        holder.typeText.setText(position + 1 + "." + context.getResources().getString(questionTypeStr));

        // When the answer was already revealed, the submit button's visibility is left as
        // showStandardAnswer set it, which is hidden.
        if (!answerRevealed.get(position)) {
            holder.submitButton.setVisibility(TextUtils.equals("MULTIPLE_CHOICE", problemInfo.getTypeCode()) || TextUtils.equals("UNDEFIN_CHOICE", problemInfo.getTypeCode()) ? View.VISIBLE : View.GONE);
        }

        // An analysis that is empty after cleanup shows the fixed text "暂无" without going through
        // rich text.
        String mAnalysisStr = CommUtil.rmPBr(problemInfo.getAnalyzeText());
        if (TextUtils.isEmpty(mAnalysisStr)) {
            holder.analysisText.setText("暂无");
        } else {
            setRichText(mAnalysisStr, holder.analysisText);
        }
        try {
            // Old option views and the cached view lists for this position are dropped before
            // rebuilding, so list indices stay aligned with option indices.
            holder.optionContainer.removeAllViews();
            JSONArray array = new JSONArray(problemInfo.getSelectItem());
            fillOptionLetters(array.length());
            // Calling this before initAnswers throws, because the list for this position would be
            // null.
            optionSelects.get(position).clear();
            optionIcons.get(position).clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                View view = inflater.inflate(R.layout.problem_select, holder.optionContainer, false);
                // Rows alternate white and light gray by option index.
                view.findViewById(R.id.problemCheck).setBackgroundResource(i % 2 == 0 ? R.color.ffffff : R.color.F1F1F1);
                final String optionContext = CommUtil.rmPBr(object.optString("optionContext"));
                final TextView icon = view.findViewById(R.id.problemIcon);
                final TextView select = view.findViewById(R.id.problemSel);
                final int index = i;
                // Listeners are attached only while the question is unanswered; both the text and
                // the letter icon lead to the same handler.
                if (!answered.get(position)) {
                    select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showAnswerButton.setEnabled(false);
                            onOptionClicked(v, icon, position, problemInfo, index, holder);
                        }
                    });

                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showAnswerButton.setEnabled(false);
                            onOptionClicked(v, icon, position, problemInfo, index, holder);
                        }
                    });
                } else {
                    select.setOnClickListener(null);
                    icon.setOnClickListener(null);
                }
                // Views are added to the lists in option order, which markAnswer and the other
                // answer views rely on when they index with answer numbers minus one.
                holder.optionContainer.addView(view);
                optionSelects.get(position).add(select);
                optionIcons.get(position).add(icon);
                // Hidden until the rich text finishes loading; the done callback in loadRichText
                // shows it.
                select.setVisibility(View.GONE);
                icon.setText(optionLetters.get(i));
                int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_275dp);
                int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_160dp);
                String optionContent = optionContext.trim();
                if (optionContent.length() > 2 && TextUtils.equals(optionContent.substring(optionContent.length() - 2, optionContent.length()), "\n")) {
                    optionContent = optionContent.substring(0, optionContent.length() - 2);
                }
                // Line breaks become HTML breaks so the rich text renderer keeps them.
                if (optionContent.contains("\n")) {
                    optionContent = optionContent.replace("\n", "<br>");
                }

                // Options go through loadRichText directly, so only the newline conversion above
                // is applied to them.
                loadRichText(select, optionContent, maxWidth, maxHeight, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Restores a finished page on rebind. Revealed pages show only the standard answer, and
        // graded pages are redrawn by showAnswerResult, which sends nothing to the server.
        if (answerRevealed.get(position)) {
            showStandardAnswer(position, problemInfo, holder);
        } else if (answered.get(position)) {
            showAnswerResult(position, problemInfo, holder);
        }

        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showAnswerButton.setEnabled(false);
                onSubmit(position, problemInfo, holder);
            }
        });

        // The two tabs toggle secondTabContent: the first tab hides it and turns red, the second
        // shows it and turns red, and the other tab goes back to gray on white.
        holder.firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.firstTab.setTextColor(Color.parseColor("#EB2323"));
                holder.firstTab.setBackgroundResource(R.drawable.problem_red_tab);
                holder.secondTabContent.setVisibility(View.GONE);
                holder.secondTab.setTextColor(Color.parseColor("#636262"));
                holder.secondTab.setBackgroundResource(R.color.ffffff);
            }
        });

        holder.secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.secondTab.setTextColor(Color.parseColor("#EB2323"));
                holder.secondTab.setBackgroundResource(R.drawable.problem_red_tab);
                holder.secondTabContent.setVisibility(View.VISIBLE);
                holder.firstTab.setTextColor(Color.parseColor("#636262"));
                holder.firstTab.setBackgroundResource(R.color.ffffff);
            }
        });

        // Reveals the answer without grading; answerStates keeps status -1 for this question.
        holder.showAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showAnswerButton.setEnabled(false);
                if (!answered.get(position)) {
                    showStandardAnswer(position, problemInfo, holder);
                }
            }
        });

        // Font sizes of the page's text views are collected and then scaled by the question's text
        // size setting: -1 small, 0 normal, 1 large. Any other value leaves the collected sizes
        // unscaled.
        TypefaceUtil.getFontSize(holder.contentLayout, textSizes);
        switch (problemInfo.getTextSize()) {
            case -1:
                TypefaceUtil.setFontSize(textSizes, AppConfig.ZoomScales.zoomSmall);
                break;
            case 0:
                TypefaceUtil.setFontSize(textSizes, AppConfig.ZoomScales.zoomNormal);
                break;
            case 1:
                TypefaceUtil.setFontSize(textSizes, AppConfig.ZoomScales.zoomLarge);
                break;
        }
    }

    /**
     * Used by the submit button of multi-answer questions. The question is marked answered before
     * grading, so it is locked even when nothing was picked.
     */
    private void onSubmit(final int position, final ProblemBean problemInfo, final QuestionViewHolder holder) {
        String selectedAnswer = selectedAnswers.get(position);
        holder.submitButton.setVisibility(View.GONE);
        answered.put(position, true);
        holder.analysisLayout.setVisibility(answered.get(position) && answerVisible ? View.VISIBLE : View.GONE);
        // Strips the trailing separator only for the empty check: "1,3," becomes "1,3". markAnswer
        // reads the stored value again from the map.
        selectedAnswer = selectedAnswer.contains(separator) ? selectedAnswer.substring(0, selectedAnswer.length() - 1) : selectedAnswer;
        // Submitting with no option picked shows the standard answer marked as not selected
        // instead of grading.
        if (TextUtils.isEmpty(selectedAnswer)) {
            showStandardAnswer(position, problemInfo, holder);
        } else {//回显答案
            markAnswer(position, problemInfo, holder);
        }
    }

    /**
     * Single-choice and NON_CHOICE questions are graded on the first click. Multi-answer and
     * undefined-choice questions only toggle picks until the submit button is pressed.
     */
    private void onOptionClicked(View v, final TextView icon, int position, ProblemBean problemInfo, int index, QuestionViewHolder holder) {
        // Every type except the two multi-answer ones is marked answered right away. The
        // multi-answer types show the submit button while they are still unanswered.
        if (!TextUtils.equals(problemInfo.getTypeCode(), "MULTIPLE_CHOICE") && !TextUtils.equals(problemInfo.getTypeCode(), "UNDEFIN_CHOICE")) {
            answered.put(position, true);
        } else {
            holder.submitButton.setVisibility(answered.get(position) ? View.GONE : View.VISIBLE);
        }
        holder.showAnswerButton.setEnabled(!answered.get(position));
        // The clicked option's 1-based number replaces any earlier pick, and the question is
        // graded at once.
        if (TextUtils.equals(problemInfo.getTypeCode(), "SINGLE_CHOICE") || TextUtils.equals("NON_CHOICE", problemInfo.getTypeCode())) {
            selectedAnswers.put(position, index + 1 + "");
            answered.put(position, true);
            markAnswer(position, problemInfo, holder);
            holder.analysisLayout.setVisibility(answered.get(position) && answerVisible ? View.VISIBLE : View.GONE);
        } else if (TextUtils.equals(problemInfo.getTypeCode(), "MULTIPLE_CHOICE") || TextUtils.equals(problemInfo.getTypeCode(), "UNDEFIN_CHOICE")) {
            // Toggling: starting empty, clicking index 0 gives "1,", then index 2 gives "1,3,",
            // then index 0 again removes "1," and leaves "3,". The icon turns orange when picked
            // and gray when removed.
            String selectedAnswer = selectedAnswers.get(position);
            // The check looks for the number as a substring of the stored string; this works
            // because option numbers stay single-digit with at most seven letters.
            if (selectedAnswer.contains(index + 1 + "")) {
                selectedAnswer = selectedAnswer.replace(index + 1 + separator, "");
                selectedAnswers.put(position, selectedAnswer);
                icon.setBackgroundResource(R.drawable.comm_a_gray_bg);
            } else {
                selectedAnswers.put(position, selectedAnswers.get(position) + (index + 1) + separator);
                icon.setBackgroundResource(R.drawable.comm_a_oringe_bg);
            }
        }
    }

    /**
     * Grades the stored picks against the problem's answer, updates the labels and icons, sends
     * the result and locks the options. Calling it for an already graded page would send the
     * result again.
     */
    private void markAnswer(int position, ProblemBean problemInfo, QuestionViewHolder holder) {
        if (TextUtils.isEmpty(selectedAnswers.get(position))) {

        }
        // Both strings are split on the separator into numbers and sorted, so the order of picks
        // does not matter: picks "3,1," and answer "1,3" both become [1, 3].
        int[] answer_select = CommUtil.splid(selectedAnswers.get(position), separator);
        Arrays.sort(answer_select);
        String selectedAnswerText = Arrays.toString(answer_select);
        int[] problemAnswer = CommUtil.splid(problemInfo.getAnswer(), separator);
        Arrays.sort(problemAnswer);
        String standAnswer = Arrays.toString(problemAnswer);
        holder.showAnswerButton.setEnabled(false);
        LogUtils.d("--------答案------>" + selectedAnswerText);
        LogUtils.d("--------标准答案------>" + standAnswer);
        String selectedAnswerStr = "";
        // Numbers become letters through optionLetters, so [1, 3] reads "AC". Grading compares
        // these letter strings, not the number arrays.
        for (int anAnswer_select : answer_select) {
            selectedAnswerStr += optionLetters.get(anAnswer_select - 1);
        }
        String standAnswerStr = "";
        for (int anAnswer : problemAnswer) {
            standAnswerStr += optionLetters.get(anAnswer - 1);
        }
        holder.selectedAnswerText.setText(selectedAnswerStr);
        holder.standardAnswerText.setText(standAnswerStr);
        if (TextUtils.equals(selectedAnswerStr, standAnswerStr)) {
            // When the answer is correct, only the correct options turn green.
            for (int i = 0; i < problemAnswer.length; i++) {
                optionIcons.get(position).get(problemAnswer[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
            holder.selectedAnswerText.setTextColor(Color.parseColor("#39a66c"));
            submitAnswer(subjectCode, problemInfo.getQuestionCode(), paperCode, "0", problemInfo.getTypeCode());
            holder.resultLabel.setText("回答正确");
            holder.resultLabel.setBackgroundResource(R.drawable.problem_answer_green_bg);
            AnswerItem answerItem = answerStates.get(position);
            answerItem.setStatus(0);
            // Removing and re-adding at the same index keeps the item at its position in the list.
            answerStates.remove(position);
            answerStates.add(position, answerItem);
        } else {
            holder.resultLabel.setText("回答错误");
            holder.resultLabel.setBackgroundResource(R.drawable.problem_answer_red_bg);
            // When the answer is wrong, picked options turn red first; the correct ones are then
            // painted green, so a correct option that was also picked ends green.
            for (int i = 0; i < answer_select.length; i++) {
                optionIcons.get(position).get(answer_select[i] - 1).setBackgroundResource(R.drawable.comm_a_red_bg);
            }
            // An exception from a correct answer number with no matching option icon is swallowed
            // here, leaving the remaining icons as they are.
            try {
                for (int i = 0; i < problemAnswer.length; i++) {
                    optionIcons.get(position).get(problemAnswer[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
                }
            } catch (Exception e) {

            }

            submitAnswer(subjectCode, problemInfo.getQuestionCode(), paperCode, "1", problemInfo.getTypeCode());

            holder.selectedAnswerText.setTextColor(Color.parseColor("#E43627"));
            AnswerItem answerItem = answerStates.get(position);
            answerItem.setStatus(1);
            answerStates.remove(position);
            answerStates.add(position, answerItem);
        }
        // Listeners are removed from every option, so a graded question cannot be changed.
        for (int i = 0; i < optionSelects.get(position).size(); i++) {
            optionSelects.get(position).get(i).setOnClickListener(null);
            optionIcons.get(position).get(i).setOnClickListener(null);
        }
    }

    /**
     * Redraws a graded page from stored state with the same colours and labels as markAnswer. It
     * does not call submitAnswer or change answerStates, so rebinding never sends a result twice.
     */
    private void showAnswerResult(int position, ProblemBean problemInfo, QuestionViewHolder holder) {
        holder.submitButton.setVisibility(View.GONE);
        holder.showAnswerButton.setEnabled(!answered.get(position));
        int[] answer_select = CommUtil.splid(selectedAnswers.get(position), separator);
        Arrays.sort(answer_select);
        String selectedAnswerStr = "";
        for (int anAnswer_select : answer_select) {
            selectedAnswerStr += optionLetters.get(anAnswer_select - 1);
        }

        int[] problemAnswer = CommUtil.splid(problemInfo.getAnswer(), separator);
        Arrays.sort(problemAnswer);
        String standAnswerStr = "";
        for (int anAnswer : problemAnswer) {
            standAnswerStr += optionLetters.get(anAnswer - 1);
        }

        holder.selectedAnswerText.setText(selectedAnswerStr);
        holder.standardAnswerText.setText("" + standAnswerStr);
        if (TextUtils.equals(selectedAnswerStr, standAnswerStr)) {
            for (int i = 0; i < problemAnswer.length; i++) {
                optionIcons.get(position).get(problemAnswer[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
            holder.selectedAnswerText.setTextColor(Color.parseColor("#39a66c"));
            holder.resultLabel.setText("回答正确");
            holder.resultLabel.setBackgroundResource(R.drawable.problem_answer_green_bg);
        } else {
            holder.resultLabel.setText("回答错误");
            holder.resultLabel.setBackgroundResource(R.drawable.problem_answer_red_bg);
            holder.selectedAnswerText.setTextColor(Color.parseColor("#E43627"));
            for (int i = 0; i < answer_select.length; i++) {
                optionIcons.get(position).get(answer_select[i] - 1).setBackgroundResource(R.drawable.comm_a_red_bg);
            }
            for (int i = 0; i < problemAnswer.length; i++) {
                optionIcons.get(position).get(problemAnswer[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
        }
    }

    /**
     * Shows the correct options in green and every other option in gray. It marks the question
     * both revealed and answered, and leaves answerStates unchanged.
     */
    private void showStandardAnswer(int position, ProblemBean problemInfo, QuestionViewHolder holder) {
        // Short-answer questions keep the "正确答案" label set in bindItem; other types are labelled
        // as not selected.
        if (!TextUtils.equals(problemInfo.getTypeCode(), "SAQ")) {
            holder.resultLabel.setText("答案未选");
            holder.resultLabel.setBackgroundResource(R.drawable.problem_answer_gray_bg);
        }
        holder.submitButton.setVisibility(View.GONE);
        // Both flags are set so that bindItem later takes the reveal branch and does not reset the
        // selection.
        answerRevealed.put(position, true);
        answered.put(position, true);

        int[] problemAnswer = CommUtil.splid(problemInfo.getAnswer(), separator);
        Arrays.sort(problemAnswer);
        String standAnswertr = "";
        for (int anAnswer : problemAnswer) {
            standAnswertr += optionLetters.get(anAnswer - 1);
        }

        holder.selectedAnswerText.setText("");
        holder.standardAnswerText.setText("" + standAnswertr);
        // All icons are reset to gray first, clearing any orange picks made before an empty
        // submit.
        for (int i = 0; i < optionIcons.get(position).size(); i++) {
            optionIcons.get(position).get(i).setBackgroundResource(R.drawable.comm_a_gray_bg);
        }

        // Answer numbers without a matching option are ignored here, as in markAnswer.
        try {
            for (int j = 0; j < problemAnswer.length; j++) {
                optionIcons.get(position).get(problemAnswer[j] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
        } catch (Exception e) {

        }

        holder.selectedAnswerText.setTextColor(Color.parseColor("#39a66c"));
        for (int i = 0; i < optionSelects.get(position).size(); i++) {
            optionSelects.get(position).get(i).setOnClickListener(null);
            optionIcons.get(position).get(i).setOnClickListener(null);
        }
        // Removing the submit listener keeps a revealed question from being submitted afterwards.
        holder.submitButton.setOnClickListener(null);
        holder.analysisLayout.setVisibility(answered.get(position) && answerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A status of "0" means a correct answer and "1" a wrong one.
     */
    public void submitAnswer(String subjectCode, String questionCode, String paperCode, String status, String typeCode) {

        // Reported before the request is built, so the event fires even if the request later
        // fails.
        postEvent("MAKE_QUESTION", 0);
        submitting = true;
        SubmitQuestionRequest request = new SubmitQuestionRequest();
        request.setQuestionCode(questionCode);
        request.setQuestionStatus(status);
        request.setSubjectCode(subjectCode);
        request.setPaperCode(paperCode);
        request.setQuestionTypeCode(typeCode);
        // The user id comes from stored preferences at the moment of submission.
        request.setUserId(SpManager.getLString("userId"));
        HttpRequestBean radioRequestBean = new HttpRequestBean();
        radioRequestBean.setBsrqBean(request);
        radioRequestBean.setRequestMethod("PUT");
        String path = "/v1/paper/paperUserQuestionInfo/userDoExercise";

        radioRequestBean.setPath(path);
        // The result is sent as a PUT to the exercise path with the request as its body. Success
        // needs no handling.
        RxRetrofitClient.getClient().execute(radioRequestBean, null, new LoadingDialog(context, false) {
            @Override
            public void onSuccess(HttpResponse result) {

            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // On failure only the server message is shown, and the local grading stays as it
                // is.
                ToastUtil.showShort(errorMessage);
            }
        });
    }

    /**
     * Returns the live list, so later grading is seen by anyone holding it.
     */
    public List<AnswerItem> getAnswers() {
        return answerStates;
    }

    /**
     * Takes effect on the next bind or answer of each page.
     */
    public void setAnswerVisible(boolean answerVisible) {
        this.answerVisible = answerVisible;
    }

    /**
     * Converts newlines to HTML breaks before loading, like the option text in bindItem.
     */
    public void setRichText(String content, final TextView v) {
        if (content.contains("\n")) {
            content = content.replace("\n", "<br>");
        }
        loadRichText(v, content, 0, 0, true);
    }

    /**
     * Renders HTML into the view with images resized by the callback below, a transparent
     * placeholder and full caching. When loading finishes the view is made visible, which reveals
     * views hidden during binding.
     */
    private synchronized void loadRichText(TextView v, String content, int maxWidth, int maxHeight, boolean adjustable) {
        RichText.from(content).fix(new ImageFixCallback() {
            @Override
            public void onInit(ImageHolder richTextImage) {

            }

            @Override
            public void onLoading(ImageHolder richTextImage) {

            }

            @Override
            public void onSizeReady(ImageHolder richTextImage, int width, int height, ImageHolder.SizeHolder sizeHolder) {

            }

            @Override
            public void onImageReady(ImageHolder richTextImage, int width, int height) {
                // The width limit is four fifths of this configured value, in integer arithmetic.
                int maxWidth = AppConfig.serverType * 4 / 5;

                // Images without a size or wider than the limit take the limit; small ones are doubled
                if (width == 0 || height == 0 || width > maxWidth) {
                    // If the limit works out to 800, an image without a size becomes 800 by 800 and
                    // one 1000 by 500 becomes 800 by 400. An image 300 by 200 becomes 600 by 400.
                    int min = width == 0 || height == 0 ? maxWidth : width;
                    width = maxWidth;
                    height = (height == 0 ? maxWidth : height) * maxWidth / min;
                } else if (width < maxWidth / 2) {
                    width = width * 2;
                    height = height * 2;
                }

                // The adjusted size is written back to the image holder, which sets the size the
                // image is shown at in the text.
                richTextImage.setWidth(width);
                richTextImage.setHeight(height);
            }

            @Override
            public void onFailure(ImageHolder richTextImage, Exception e) {

            }
        }).placeHolder(new ColorDrawable(Color.TRANSPARENT)).done(new Callback() {
            @Override
            public void done(boolean success) {
                // Makes the target visible whether loading succeeded or not, so hidden titles and
                // options always appear once loading ends.
                v.setVisibility(View.VISIBLE);
            }
        }).autoFix(true).cache(CacheType.all).into(v);
    }

}
