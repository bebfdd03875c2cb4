/*
 * Renders one exam question per pager page and records the user's answers. Per-page state lives in
 * position-keyed maps and in answerCards, all of which initAnswerCards builds before binding.
 * bindItem draws the question through rich-text loading, builds one option row per element of the
 * selectItem JSON array, and then re-highlights any earlier selection. A tap on an option goes
 * through onOptionClicked, which updates selectedOptions and the option backgrounds. checkAnswer
 * then grades the selection, stores the result in answerCards and sends it to the server through
 * saveQuestionAnswer. SAQ questions show a standard answer and an analysis and hide the option
 * list.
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
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.model.ProblemBean;
import com.jalrodex.medicine.binding.QuestionItemBinding;
import com.jalrodex.medicine.request.SubmitQuestionRequest;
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
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsYearAdpater extends CommPagerBindAdapter<ProblemBean, QuestionItemBinding> {

    /**
     * Inflates one problem_select row per option in bindItem.
     */
    private LayoutInflater inflater;
    private static final String TAG = QuestionsYearAdpater.class.getSimpleName();
    /**
     * These lists and maps are indexed by page position. initAnswerCards must fill them before any
     * page binds, or the lookups in bindItem return null.
     */
    public List<AnswerItem> answerCards = new ArrayList<>();
    /**
     * Maps option index 0..6 to the letters A..G. The map is shared by all pages and refilled on
     * every bind; an index above 6 gets no entry, so its icon text is set to null.
     */
    public Map<Integer, String> optionLabels = new HashMap<>();
    /**
     * Holds, per position, the 1-based numbers of the selected options. Single-choice stores one
     * number with no separator, e.g. "3"; multiple-choice accumulates numbers with a trailing
     * separator, e.g. "1,3,". An empty string means nothing is selected.
     */
    public Map<Integer, String> selectedOptions = new HashMap<>();
    /**
     * Set by checkAnswer to true once at least one option number is selected for that position.
     */
    public Map<Integer, Boolean> answeredFlags = new HashMap<>();
    /**
     * Letter views of a page's option rows, where list index i is option i. bindItem clears and
     * refills the list so clicks and restoreSelection reach the views that are currently shown.
     */
    private Map<Integer, List<TextView>> iconViews = new HashMap<>();
    /**
     * Option content views; each starts hidden and is shown by the rich-text done callback.
     */
    private Map<Integer, List<TextView>> selectViews = new HashMap<>();
    /**
     * Separates option numbers in selectedOptions; the standard answer string is split with the
     * same value.
     */
    private String separator = ",";
    /**
     * Result of the latest grading: 0 on a match, 1 on a mismatch, -1 before any grading. One
     * value serves all pages and is overwritten on every checkAnswer call.
     */
    private int resultStatus = -1;
    /**
     * Set to true each time saveQuestionAnswer starts a request.
     */
    public boolean submitting = false;
    public String paperCode;
    public String subjectCode;

    /**
     * paperCode and subjectCode are sent with every answer submission.
     */
    public QuestionsYearAdpater(Context context, int layoutId, List<ProblemBean> beans, String paperCode, String subjectCode) {
        super(context, layoutId, beans);
        inflater = LayoutInflater.from(context);
        this.paperCode = paperCode;
        this.subjectCode = subjectCode;
    }

    /**
     * Creates one AnswerItem per question in list order, with status -1 (unanswered), and resets
     * that position to an empty selection and a false answered flag. It also gives every position
     * empty view lists, which bindItem dereferences without a null check. Map entries are
     * overwritten only for indices 0..size-1.
     */
    public void initAnswerCards(List<ProblemBean> list) {
        answerCards.clear();
        for (int i = 0; i < list.size(); i++) {
            selectedOptions.put(i, "");
            answeredFlags.put(i, false);
            AnswerItem answerItem = new AnswerItem();
            answerItem.setStatus(-1);
            answerItem.setTypeCode(list.get(i).getTypeCode());
            answerItem.setQuestionCode(list.get(i).getQuestionCode());
            answerCards.add(answerItem);
            iconViews.put(i, new ArrayList<TextView>());
            selectViews.put(i, new ArrayList<TextView>());
        }
    }

    /**
     * Fills labels for indices 0..count-1; any index from 7 upward is skipped by the switch.
     */
    private void initOptionLabels(int count) {
        for (int i = 0; i < count; i++) {
            switch (i) {
                case 0:
                    optionLabels.put(i, "A");
                    break;
                case 1:
                    optionLabels.put(i, "B");
                    break;
                case 2:
                    optionLabels.put(i, "C");
                    break;
                case 3:
                    optionLabels.put(i, "D");
                    break;
                case 4:
                    optionLabels.put(i, "E");
                    break;
                case 5:
                    optionLabels.put(i, "F");
                    break;
                case 6:
                    optionLabels.put(i, "G");
                    break;
            }
        }
    }

    @Override
    protected void bindItem(final QuestionItemBinding binding, final int position, final ProblemBean problemBean) {
        // 1-based page number; with 20 pages, position 2 gives progress text "3/20".
        String current = (position + 1) + "";
        String problemIndex = current + "/" + this.getCount();
        String problemTitle = CommUtil.rmPBr(problemBean.getTitle());

        // 问答题
        if (TextUtils.equals(problemBean.getTypeCode(), "SAQ")) {

            // For SAQ the standard answer is the optionContext of the first element of the
            // selectItem array. A parse error is printed and leaves the answer view unchanged.
            try {
                // 处理问答题标准答案数据结构
                JSONArray jsonArray = new JSONArray(problemBean.getSelectItem());
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                String answerText = jsonObject.optString("optionContext");
                // 设置答案
                setRichText(CommUtil.rmPBr(answerText), binding.standardAnswer);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // For SAQ, titleText shows a fixed label and the question itself goes into
            // contentText.
            binding.titleText.setText(R.string.problem_DescribeTest);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_13));
            binding.contentText.setVisibility(View.VISIBLE);

            // A non-empty description is placed before the question, separated by two HTML line
            // breaks.
            problemTitle = !TextUtils.isEmpty(problemBean.getDescription()) ? problemBean.getDescription() + "<br><br>" + problemTitle : problemTitle;
            // 设置题目
            setRichText(problemTitle, binding.contentText);
            // 设置解析
            String analysisText = CommUtil.rmPBr(problemBean.getAnalyzeText());
            if(TextUtils.isEmpty(analysisText)){
                // A fixed placeholder text is shown when there is no analysis.
                binding.analyzeText.setText("暂无");
            }else{
                setRichText(analysisText, binding.analyzeText);
            }
        } else {
            // For choice questions, contentText carries only the description and is hidden when
            // the description is empty.
            binding.contentText.setVisibility(TextUtils.isEmpty(problemBean.getDescription()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(problemBean.getDescription())) {
                setRichText(problemBean.getDescription(), binding.contentText);
            }

            // titleText starts hidden and receives the question text; loadRichText's done callback
            // makes it visible again.
            binding.titleText.setVisibility(View.GONE);
            binding.titleExtra.setVisibility(View.GONE);
            // 设置题目
            setRichText(problemTitle, binding.titleText);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
        }
        //设置问答题显示模式
        binding.saqLayout.setVisibility(TextUtils.equals(problemBean.getTypeCode(), "SAQ") ? View.VISIBLE : View.GONE);
        //设置选择题显示模式
        binding.optionLayout.setVisibility(TextUtils.equals(problemBean.getTypeCode(), "SAQ") ? View.GONE : View.VISIBLE);

        // Posted to the view's queue, so the limit is applied after this bind pass. The maximum
        // height is primaryIndex / 4 plus a 10dp offset.
        binding.contentText.post(new Runnable() {
            @Override
            public void run() {
                binding.contentText.setMaxHeight((AppConfig.primaryIndex / 4) + context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
                binding.contentText.setTextIsSelectable(true);
            }
        });
        // While a finger is down or moving on contentText, scrollLayout is told not to intercept,
        // so the text can scroll itself; ACTION_UP allows interception again. Returning false
        // leaves the event to the view's own handling, such as text selection.
        binding.contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.scrollLayout.requestDisallowInterceptTouchEvent(false);
                } else {
                    binding.scrollLayout.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Both buttons report the page position to the base class clickListener, tagged "0" for
        // the first and "1" for the second.
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "0");
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "1");
            }
        });
        // Only the current page number is coloured: the span covers 0..current.length(), so in
        // "12/40" only "12" is coloured.
        SpannableString spannableString = new SpannableString(problemIndex);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.ff8532));
        spannableString.setSpan(foregroundColorSpan, 0, current.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.progressText.setText(spannableString);
        // A type code not listed below keeps the problem_typeEmpty label.
        int problemResId = R.string.problem_typeEmpty;
        if (TextUtils.equals("SINGLE_CHOICE", problemBean.getTypeCode())) {
            problemResId = R.string.problem_typeSingle;
        } else if (TextUtils.equals("MULTIPLE_CHOICE", problemBean.getTypeCode())) {
            problemResId = R.string.problem_typeMore;
        } else if (TextUtils.equals("UNDEFIN_CHOICE", problemBean.getTypeCode())) {
            problemResId = R.string.problem_undefin;
        } else if (TextUtils.equals("NON_CHOICE", problemBean.getTypeCode())) {
            problemResId = R.string.problem_typeSF;
        } else if (TextUtils.equals("SAQ", problemBean.getTypeCode())) {
            problemResId = R.string.problem_typeSQ;
        }
        binding.typeText.setText((position + 1) + "." + context.getResources().getString(problemResId));
        try {
            // Option rows are rebuilt from scratch on each bind, and the page's view lists are
            // emptied first so that they hold only the new rows.
            binding.optionLayout.removeAllViews();
            JSONArray jsonArray = new JSONArray(problemBean.getSelectItem());
            initOptionLabels(jsonArray.length());
            selectViews.get(position).clear();
            iconViews.get(position).clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                View view = inflater.inflate(R.layout.problem_select, binding.optionLayout, false);
                // Rows alternate backgrounds by even or odd index.
                view.findViewById(R.id.problemCheck).setBackgroundResource(i % 2 == 0 ?
                        R.color.ffffff : R.color.F1F1F1);
                String selText = CommUtil.rmPBr(jsonObject.optString("optionContext"));
                final TextView optionIcon = (TextView) view.findViewById(R.id.problemIcon);
                final TextView optionSelect = (TextView) view.findViewById(R.id.problemSel);
                // The index is captured as a final value so that both the letter and the content
                // text route the same option to onOptionClicked.
                final int index = i;
                optionSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionClicked(v, optionIcon, position, problemBean, index, binding);
                    }
                });
                optionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionClicked(v, optionIcon, position, problemBean, index, binding);
                    }
                });
                binding.optionLayout.addView(view);
                selectViews.get(position).add(optionSelect);
                iconViews.get(position).add(optionIcon);
                // The content stays hidden until rich-text loading completes and its done callback
                // shows it.
                optionSelect.setVisibility(View.GONE);
                optionIcon.setText(optionLabels.get(i));
                int selectWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_275dp);
                int selectHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_160dp);

                selText = selText.trim();
                if(selText.length() > 2 && TextUtils.equals(selText.substring(selText.length()-2, selText.length()), "\n")){
                    selText = selText.substring(0, selText.length()-2);
                }

                // Newlines become <br> so that line breaks survive the HTML rendering.
                if (selText.contains("\n")) {
                    selText = selText.replace("\n", "<br>");
                }
                loadRichText(optionSelect, selText, selectWidth, selectHeight, false);
            }
        } catch (JSONException e) {
        }

        // The new rows start with default backgrounds, so a stored selection must be painted
        // again.
        if (!TextUtils.isEmpty(selectedOptions.get(position))) {
            restoreSelection(position, problemBean, binding);
        }
    }

    /**
     * Single-choice and NON_CHOICE: every letter is reset to gray, the tapped one is highlighted,
     * and the selection is replaced, e.g. the third option gives "3". Multiple and UNDEFIN choice
     * toggle instead: "1,3," and a tap on option 3 removes "3," to give "1,"; a tap on option 2
     * gives "1,3,2,". Any other type code leaves the selection untouched but is still graded.
     */
    private void onOptionClicked(View v, TextView optionIcon, int position, ProblemBean problemBean, int index, QuestionItemBinding binding) {

        // 单选
        if (TextUtils.equals(problemBean.getTypeCode(), "SINGLE_CHOICE") ||
                TextUtils.equals("NON_CHOICE", problemBean.getTypeCode())) {

            List<TextView> list = iconViews.get(position);
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setBackgroundResource(R.drawable.comm_a_gray_bg);
            }
            list.get(index).setBackgroundResource(R.drawable.comm_a_oringe_bg);
            selectedOptions.put(position, "" + (index + 1));
        }

        // 多选
        else if (TextUtils.equals(problemBean.getTypeCode(), "MULTIPLE_CHOICE") ||
                TextUtils.equals(problemBean.getTypeCode(), "UNDEFIN_CHOICE")) {

            String currentText = selectedOptions.get(position);
            if (currentText.contains(index + 1 + "")) {
                String resetText = currentText.replace((index + 1) + separator, "");
                selectedOptions.put(position, resetText);
                optionIcon.setBackgroundResource(R.drawable.comm_a_gray_bg);
            } else {
                selectedOptions.put(position, selectedOptions.get(position) + (index + 1) + separator);
                optionIcon.setBackgroundResource(R.drawable.comm_a_oringe_bg);
            }
        }

        // Every tap grades the question and sends a submission, so each toggle issues a request.
        checkAnswer(position, problemBean, binding);
    }

    /**
     * Both strings are split into ints, and only the selection is sorted before the two arrays are
     * compared as Arrays.toString text. For example, selection "3,1," becomes "[1, 3]". For a
     * match, the standard answer must therefore already list its numbers in ascending order.
     */
    private void checkAnswer(int position, ProblemBean problemBean, QuestionItemBinding binding) {
        int[] selectNums = CommUtil.splid(selectedOptions.get(position), separator);
        int[] standardNums = CommUtil.splid(problemBean.getAnswer(), separator);
        Arrays.sort(selectNums);
        String myAnswer = Arrays.toString(selectNums);

        String correctAnswer = Arrays.toString(standardNums);
        answeredFlags.put(position, selectNums.length > 0);
        LogUtils.d("-----我的答案------>" + myAnswer);
        LogUtils.d("-----正确答案------>" + correctAnswer);

        if (TextUtils.equals(myAnswer, correctAnswer)) {
            resultStatus = 0;
        } else {
            resultStatus = 1;
        }
        // The item at this position is replaced in place; removing and re-adding it at the same
        // index keeps the list order that the answer sheet relies on.
        AnswerItem answerItem = answerCards.get(position);
        answerItem.setStatus(resultStatus);
        answerCards.remove(position);
        answerCards.add(position, answerItem);

        // The status is sent as "0" or "1".
        saveQuestionAnswer(subjectCode,problemBean.getQuestionCode(),paperCode,String.valueOf(resultStatus),problemBean.getTypeCode());
    }

    /**
     * The stored numbers are 1-based, so option n highlights icon n-1; for example "1,3,"
     * highlights A and C.
     */
    private void restoreSelection(int position, ProblemBean problemBean, QuestionItemBinding binding) {
        int[] selArr = CommUtil.splid(selectedOptions.get(position), separator);
        Arrays.sort(selArr);
        LogUtils.d("-----reSetABCD---答案------>" + Arrays.toString(selArr));
        for (int i = 0; i < selArr.length; i++) {
            List<TextView> list = iconViews.get(position);
            list.get(selArr[i] - 1).setBackgroundResource(R.drawable.comm_a_oringe_bg);
        }
    }

    /**
     * Loads HTML into textView with a transparent placeholder, image size fixing and full caching.
     * The method is synchronized on the adapter. The done callback shows the view whether or not
     * loading succeeded.
     */
    private synchronized void loadRichText(final TextView textView, String text, final int maxWith, final int maxHeight, boolean hasClick) {
        RichText.from(text).fix(new ImageFixCallback() {

            @Override
            public void onInit(ImageHolder holder) {

            }

            @Override
            public void onLoading(ImageHolder holder) {

            }

            @Override
            public void onSizeReady(ImageHolder holder, int width, int height, ImageHolder.SizeHolder sizeHolder) {

            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                // 图片宽度限制在屏幕宽度的4/5以内，过小的图片放大一倍
                int realImageSize = (AppConfig.serverType * 4/5);
                if (width == 0 || height == 0 || width > realImageSize) {
                    // A zero size sets both width and height to realImageSize; an oversized image is
                    // scaled to realImageSize wide and keeps its aspect ratio.
                    height = (width == 0 || height == 0) ? realImageSize : (int) ((long) height * realImageSize / width);
                    width = realImageSize;
                }else if( width < (realImageSize/2)){
                    width = width*2;
                    height = height*2;
                }

                holder.setWidth(width);
                holder.setHeight(height);
            }

            @Override
            public void onFailure(ImageHolder holder, Exception e) {

            }
        }).placeHolder(new ColorDrawable(Color.TRANSPARENT)).done(new Callback() {
            @Override
            public void done(boolean isOK) {
                textView.setVisibility(View.VISIBLE);
            }
        }).autoFix(true).cache(CacheType.all).into(textView);
    }

    /**
     * Posts a MAKE_QUESTION event with 0 and marks the adapter as submitting. It then sends a PUT
     * to the exercise endpoint with the stored userId. The response on success is ignored; on
     * failure the message is shown as a short toast.
     */
    public void saveQuestionAnswer(String subjectCode, String questionCode, String paperCode, String questionStatus, String questionTypeCode) {
        postEvent("MAKE_QUESTION", 0);
        submitting = true;
        SubmitQuestionRequest submitQuestionRequest = new SubmitQuestionRequest();
        submitQuestionRequest.setQuestionCode(questionCode);
        submitQuestionRequest.setQuestionStatus(questionStatus);
        submitQuestionRequest.setSubjectCode(subjectCode);
        submitQuestionRequest.setPaperCode(paperCode);
        submitQuestionRequest.setQuestionTypeCode(questionTypeCode);
        //获取userId
        String userId = SpManager.getLString("userId");
        submitQuestionRequest.setUserId(userId);

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setBsrqBean(submitQuestionRequest);
        httpRequestBean.setRequestMethod("PUT");
        httpRequestBean.setPath("/v1/paper/paperUserQuestionInfo/userDoExercise");
        RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(context, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // 这里啥也不用干

            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showShort(message);
            }
        });
    }


    /**
     * Returns the live list, so callers see the status updates that checkAnswer makes.
     */
    public List<AnswerItem> getAnswerCards() {
        return answerCards;
    }

    /**
     * Converts newlines to <br> and loads the result through loadRichText with zero size limits.
     */
    public void setRichText(String questionTitle, final TextView view) {
        questionTitle = questionTitle.contains("\n") ? questionTitle.replace("\n", "<br>") : questionTitle;

        loadRichText(view, questionTitle, 0, 0, true);
    }

}
