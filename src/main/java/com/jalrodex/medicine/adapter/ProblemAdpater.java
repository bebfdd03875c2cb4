/*
 * Shows practice questions in a pager, one page per question, and keeps each page's answer
 * progress in maps keyed by page position. bindItem chooses the layout from typeCode: SAQ pages
 * show a text answer, and every other type builds a row for each option from the selectItem JSON.
 * A tap on a single or NON_CHOICE option locks the answer at once, while multi-choice taps toggle
 * a comma-joined selection until multiSubmitButton calls checkAnswer. renderAnswer colours the
 * option icons and calls judgeQuestion, which sends the result to the server, and submitButton
 * reveals the answer without a choice through showCorrectAnswer. Every position must have entries
 * from initAnswerStates before it is bound, because bindItem unboxes the Boolean map values
 * directly.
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
import com.jalrodex.medicine.model.ProblemBean;
import com.jalrodex.medicine.binding.ProblemViewHolder;
import com.jalrodex.medicine.request.QuestionRequestBean;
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
 * 描述: 做题adapter
 */
public class ProblemAdpater extends CommPagerBindAdapter<ProblemBean, ProblemViewHolder> {

    private static final String TAG = ProblemAdpater.class.getSimpleName();
    private String chapterCode;
    private String sectionCode;
    private boolean isSWProblem;
    /**
     * Set to true by judgeQuestion once any question has been judged; it is never reset in this
     * class.
     */
    public boolean submitted;
    private LayoutInflater inflater;
    /**
     * Checked together with answeredStates whenever answerLayout visibility is computed, so the
     * analysis shows only for answered pages while this is true.
     */
    private boolean answerVisible = true;
    /**
     * Shared by all pages and rebuilt by initOptionLabels on each choice bind; renderAnswer turns
     * a 1-based option number n into a letter through get(n - 1), so option 3 gives "C".
     */
    public Map<Integer, String> optionLabels = new HashMap<>();  //option选择框 序号对应题目答案字母
    /**
     * Holds 1-based option numbers as text: a single choice is stored as "2", and a multi-choice
     * selection keeps a trailing separator, as in "1,3,".
     */
    public Map<Integer, String> selectedAnswers = new HashMap<>(); //<position, 答案>
    /**
     * Becomes true when a single choice is tapped, when checkAnswer runs, or when
     * showCorrectAnswer runs; a true value stops option listeners from being attached on rebind.
     */
    public Map<Integer, Boolean> answeredStates = new HashMap<>();  //题目是否回答过
    /**
     * Becomes true only in showCorrectAnswer, so on rebind such a page shows the correct answer
     * with no user choice instead of replaying one.
     */
    public Map<Integer, Boolean> finishedStates = new HashMap<>();  //题目是否回答过, 是否显示过答案未选择
    /**
     * Per-page icon views from the latest bind, in option order, so index n - 1 is the icon for
     * option n when colouring answers.
     */
    private Map<Integer, List<TextView>> optionIconViews = new HashMap<>(); //序号对应的字母option面板
    private Map<Integer, List<TextView>> optionTextViews = new HashMap<>(); //序号对应的文字option面板
    private String separator = ",";
    /**
     * 0 means correct and 1 means wrong, as set by renderAnswer; 2 is the default. It is one
     * shared value that judgeQuestion sends and that toggleCollect overwrites.
     */
    private int answerStatus = 2;
    /**
     * Per-page copy of the result from renderAnswer, so toggleCollect can recover a page's status
     * after other pages were answered.
     */
    private Map<Integer, Integer> answerStatuses = new HashMap<>();
    /**
     * Total question count shown in the progress label; the constructor sets it to 0 until a
     * caller passes the real total to initAnswerStates.
     */
    private int totalCount;
    /**
     * Filled from contentView by TypefaceUtil.getFontSize and then passed to setFontSize with a
     * zoom scale; the map is shared across binds.
     */
    private Map<TextView, Float> textSizes = new HashMap<>();
    /**
     * Modes 3 and 6 block collecting and send judgements to the vip path, mode 4 blocks collecting
     * with its own toast, and modes 1 and 2 change the status that toggleCollect sends.
     */
    private int practiceMode;


    /**
     * Creates state entries for every item in data right away, so bindItem can read the maps for
     * any position without a missing key.
     */
    public ProblemAdpater(Context context, int layoutResId, List<ProblemBean> data, String chapterCode, String sectionCode, boolean isSWProblem, int practiceMode) {
        super(context, layoutResId, data);
        this.chapterCode = chapterCode;
        this.sectionCode = sectionCode;
        this.isSWProblem = isSWProblem;
        this.practiceMode = practiceMode;
        inflater = LayoutInflater.from(context);
        initAnswerStates(data.size(), 0);
    }

    /**
     * 初始化每道题的答题状态
     *
     * @param position
     * @param totalCount
     */
    public void initAnswerStates(int position, int totalCount) {
        // The parameter named position is really a count: entries 0 to position - 1 are reset to
        // unanswered with empty view lists, so calling this again discards progress for those
        // pages.
        this.totalCount = totalCount;
        for (int i = 0; i < position; i++) {
            selectedAnswers.put(i, "");
            answeredStates.put(i, false);
            finishedStates.put(i, false);
            List optionIconViewsList = new ArrayList();
            List optionTextViewsList = new ArrayList();
            optionIconViews.put(i, optionIconViewsList);
            optionTextViews.put(i, optionTextViewsList);
        }
    }

    /**
     * Fills letters A to G for indexes 0 to 6 only; an index from 7 up gets no entry, and entries
     * from earlier binds are left in place.
     */
    private void initOptionLabels(int optionLen) {
        for (int i = 0; i < optionLen; i++) {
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
    protected void bindItem(ProblemViewHolder viewHolder, int position, ProblemBean bean) {
        // SAQ pages show only saqContent; every other type code shows only choiceContent.
        viewHolder.saqContent.setVisibility(TextUtils.equals("SAQ", bean.getTypeCode()) ? View.VISIBLE : View.GONE);
        viewHolder.choiceContent.setVisibility(TextUtils.equals("SAQ", bean.getTypeCode()) ? View.GONE : View.VISIBLE);

        int padding_10 = context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        int padding_20 = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        if (TextUtils.equals("SAQ", bean.getTypeCode())) {
            viewHolder.titleView.setPadding(padding_10, padding_10, padding_10, padding_10);
        } else {
            viewHolder.titleView.setPadding(padding_10, padding_20, padding_10, padding_20);
        }

        // The list may hold only the last getCount() questions of totalCount, so numbering
        // continues from there; with totalCount 50, getCount 20 and position 0 the label reads
        // "31/50".
        String position_ = (totalCount - getCount() + position + 1) + "";
        String progress = position_ + "/" + totalCount;
        //初始化每一道题的状态
        if (!answeredStates.get(position)) {
            selectedAnswers.put(position, "");
        }

        final ProblemViewHolder holder = viewHolder;
        // The previous button stays in the layout but is hidden on the first page, so the other
        // controls keep their positions.
        holder.prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.statsView.setText("共计 " + bean.getDone() + " 人答过" + "  平均正确率 " + bean.getAccuracy() + "%");

        // An iscollect value of 1 gets the gray icon and gray text; any other value gets the gules
        // icon and the header colour, the same mapping toggleCollect applies after the server
        // replies.
        int iscollectRid = bean.getIscollect() == 1 ? R.mipmap.icon_collection_gray : R.mipmap.icon_collection_gules;
        holder.collectButton.setCompoundDrawablesWithIntrinsicBounds(0, iscollectRid, 0, 0);
        holder.collectButton.setTextColor(bean.getIscollect() == 1 ? Color.parseColor("#979797") : context.getResources().getColor(R.color.header_top_bg));


        holder.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string tag lets the shared clickListener tell this button from the report
                // button ("3") for the same position.
                clickListener.onClick(v, position, "2");
            }
        });

        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "3");
            }
        });

        // Posted so it runs after the view is attached; the max height is a quarter of
        // AppConfig.primaryIndex plus 10dp.
        holder.bigTitleView.post(new Runnable() {
            @Override
            public void run() {
                holder.bigTitleView.setMaxHeight(AppConfig.primaryIndex / 4 + context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
                holder.bigTitleView.setTextIsSelectable(true);
            }
        });

        // While a gesture is under way, the parent is told not to intercept it, so dragging in the
        // big title does not page away; ACTION_UP releases the parent again, and returning false
        // lets the TextView still handle the event.
        holder.bigTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.parentView.requestDisallowInterceptTouchEvent(false);
                } else {
                    holder.parentView.requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }
        });

        // The level is parsed as a float and truncated, so "3.7" selects 3 units; a null or
        // unparsable value leaves 0.
        int diffcultyLevel = 0;
        try {
            diffcultyLevel = (int) Float.parseFloat(bean.getDiffcultyLevel());
        } catch (Exception e) {

        }
        holder.difficultyBar.setCountSelected(diffcultyLevel);

        final SpannableString ss = new SpannableString(progress);
        // Only the leading page number is coloured: in "31/50" the span covers "31".
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ff8532)), 0, position_.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.progressView.setText(ss);


        // Submit stays usable only while the page is unanswered; it reveals the answer without a
        // choice.
        holder.submitButton.setEnabled(!answeredStates.get(position));
        holder.multiSubmitButton.setVisibility(View.GONE);

        //答案和分析部分
        holder.answerLayout.setVisibility(answeredStates.get(position) && answerVisible ? View.VISIBLE : View.GONE);

        // Maps each known type code to its label resource; any other code falls back to
        // problem_typeEmpty.
        int typeResourceId = TextUtils.equals("SINGLE_CHOICE", bean.getTypeCode()) ? R.string.problem_typeSingle : TextUtils.equals("MULTIPLE_CHOICE", bean.getTypeCode()) ? R.string.problem_typeMore :
                TextUtils.equals("UNDEFIN_CHOICE", bean.getTypeCode()) ? R.string.problem_undefin : TextUtils.equals("NON_CHOICE", bean.getTypeCode()) ? R.string.problem_typeSF :
                        TextUtils.equals("SAQ", bean.getTypeCode()) ? R.string.problem_typeSQ : R.string.problem_typeEmpty;

        // multiSubmitButton was hidden above, so it appears only for MULTIPLE_CHOICE and
        // UNDEFIN_CHOICE pages that are not finished; renderAnsweredState hides it again for
        // answered pages.
        if (!finishedStates.get(position)) {
            holder.multiSubmitButton.setVisibility((TextUtils.equals("MULTIPLE_CHOICE", bean.getTypeCode()) || TextUtils.equals("UNDEFIN_CHOICE", bean.getTypeCode())) ? View.VISIBLE : View.GONE);
        }

        holder.typeView.setText(position_ + "." + context.getResources().getString(typeResourceId));
        String analyzeText = CommUtil.rmPBr(bean.getAnalyzeText());
        // An empty analysis after CommUtil.rmPBr shows the fixed text "暂无" instead of rich text.
        if (TextUtils.isEmpty(analyzeText)) {
            holder.analysisView.setText("暂无");
        } else {
            setRichText(holder.analysisView, analyzeText);
        }

        String title = CommUtil.rmPBr(bean.getTitle());

        if (!TextUtils.equals("SAQ", bean.getTypeCode())) {

            // The title is hidden before rendering; setRichText's done callback makes it visible
            // once the rich text is ready.
            holder.titleView.setVisibility(View.GONE);
            setRichText(holder.titleView, title);

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));

            holder.saqAnswerView.setVisibility(View.GONE);
            holder.optionsContainer.setVisibility(View.VISIBLE);

            // The big title appears only when the bean has one, and then it is rendered as rich
            // text.
            holder.bigTitleView.setVisibility(TextUtils.isEmpty(bean.getBigTitle()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getBigTitle())) {
                setRichText(holder.bigTitleView, bean.getBigTitle());
            }

            try {
                // Old rows and view lists are cleared first so a rebind does not append
                // duplicates; the lists must keep option order so that index i matches option i +
                // 1.
                holder.optionsContainer.removeAllViews();
                // selectItem is a JSON array of objects carrying optionContext; a parse error is
                // printed and leaves whatever rows were built before it.
                final JSONArray selectItem = new JSONArray(bean.getSelectItem());
                initOptionLabels(selectItem.length());
                optionTextViews.get(position).clear();
                optionIconViews.get(position).clear();
                for (int i = 0; i < selectItem.length(); i++) {
                    final JSONObject option = selectItem.optJSONObject(i);

                    View contentView = inflater.inflate(R.layout.problem_select, holder.optionsContainer, false);

                    // Rows alternate between two background colours by even and odd index.
                    contentView.findViewById(R.id.problemCheck).setBackgroundResource(i % 2 == 0 ? R.color.ffffff : R.color.F1F1F1);

                    String optionContext = CommUtil.rmPBr(option.optString("optionContext")).trim();
                    String optionContext_ = optionContext;
                    if (optionContext_.length() > 2) {
                        optionContext_ = optionContext.substring(optionContext.length() - 2, optionContext.length());

                        if (TextUtils.equals(optionContext_, "\n")) {
                            optionContext_ = optionContext.substring(0, optionContext.length() - 2);
                        } else {
                            optionContext_ = optionContext;
                        }
                    } else {
                        optionContext_ = optionContext;
                    }

                    // Copied into a final local so the click listeners below capture this row's
                    // index.
                    final int choicePos = i;

                    final TextView icon = (TextView) contentView.findViewById(R.id.problemIcon);
                    final TextView selectView = (TextView) contentView.findViewById(R.id.problemSel);

                    // Only unanswered pages get tap handlers; answered pages are shown read-only.
                    if (!answeredStates.get(position)) {
                        selectView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Once an option is tapped, the reveal-without-answer button is
                                // turned off before the selection is handled.
                                holder.submitButton.setEnabled(false);

                                selectOption(v, icon, position, bean, choicePos, holder);
                            }
                        });

                        icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.submitButton.setEnabled(false);
                                selectOption(v, icon, position, bean, choicePos, holder);
                            }
                        });
                    } else {
                        selectView.setOnClickListener(null);
                        icon.setOnClickListener(null);
                    }

                    holder.optionsContainer.addView(contentView);
                    // The text and icon views are added in the same order, so both lists share the
                    // option index.
                    optionTextViews.get(position).add(selectView);
                    optionIconViews.get(position).add(icon);

                    // The option text stays hidden until setRichText's done callback shows it.
                    selectView.setVisibility(View.GONE);

                    icon.setText(optionLabels.get(i));

                    int width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_275dp);
                    int height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_160dp);


                    setRichText(selectView, optionContext_);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // SAQ pages put the big title ahead of the question, joined by two <br> tags, and
            // titleView shows a fixed describe string instead.
            holder.bigTitleView.setVisibility(View.VISIBLE);
            title = TextUtils.isEmpty(bean.getBigTitle()) ? title : bean.getBigTitle() + "<br><br>" + title;
            setRichText(holder.bigTitleView, title);

            holder.titleView.setText(R.string.problem_Describe);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_13));

            holder.optionsContainer.setVisibility(View.GONE);
            holder.saqAnswerView.setVisibility(View.VISIBLE);

            try {
                // For SAQ pages the reference answer is the optionContext of the first selectItem
                // entry.
                JSONArray selectItem = new JSONArray(bean.getSelectItem());
                final JSONObject option = selectItem.optJSONObject(0);
                setRichText(holder.saqAnswerView, option.optString("optionContext"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A finished page (revealed with no choice) takes precedence; an answered page replays the
        // stored choice through renderAnsweredState, which does not send a new judgement.
        if (finishedStates.get(position)) {
            showCorrectAnswer(position, bean, holder);
        } else if (answeredStates.get(position)) {
            renderAnsweredState(position, bean, holder);
        }


        // Submitting a multi-choice page locks it and grades the toggled selection in checkAnswer.
        holder.multiSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.submitButton.setEnabled(false);
                checkAnswer(position, bean, holder);
            }
        });

        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 3 and 6 show the vip toast and mode 4 shows the easeWrong toast; only the
                // other modes send a collect request.
                if (3 == practiceMode || 6 == practiceMode) {

                    ToastUtil.showShort(R.string.vip_content);
                } else if (4 == practiceMode) {
                    ToastUtil.showShort(R.string.easeWrong_content);
                } else {
                    toggleCollect(bean, position, holder);
                }


            }
        });

        // The two tabs switch analysisPanel visibility and swap the red highlight between
        // themselves.
        holder.tabQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tabQuestion.setTextColor(Color.parseColor("#EB2323"));
                holder.tabQuestion.setBackgroundResource(R.drawable.problem_red_tab);

                holder.analysisPanel.setVisibility(View.GONE);

                holder.tabAnalysis.setTextColor(Color.parseColor("#636262"));
                holder.tabAnalysis.setBackgroundResource(R.color.ffffff);
            }
        });

        holder.tabAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tabAnalysis.setTextColor(Color.parseColor("#EB2323"));
                holder.tabAnalysis.setBackgroundResource(R.drawable.problem_red_tab);

                holder.analysisPanel.setVisibility(View.VISIBLE);

                holder.tabQuestion.setTextColor(Color.parseColor("#636262"));
                holder.tabQuestion.setBackgroundResource(R.color.ffffff);
            }
        });

        // The reveal runs only for unanswered pages; it marks the page finished, so later binds
        // show the correct answer again.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.submitButton.setEnabled(false);
                if (!answeredStates.get(position)) {
                    showCorrectAnswer(position, bean, holder);
                }

            }
        });

        // Current text sizes are gathered first so they can be scaled by the bean's setting: -1, 0
        // and 1 pick small, normal and large zoom, while 2 or any other value leaves the sizes as
        // gathered.
        TypefaceUtil.getFontSize(holder.contentView, textSizes);

        //设置字体大小
        switch (bean.getTextSize()) {
            case -1:
                TypefaceUtil.setFontSize(textSizes, AppConfig.ZoomScales.zoomSmall);
                break;
            case 0:
                TypefaceUtil.setFontSize(textSizes, AppConfig.ZoomScales.zoomNormal);
                break;
            case 1:
                TypefaceUtil.setFontSize(textSizes, AppConfig.ZoomScales.zoomLarge);
                break;
            case 2:
                break;
        }


    }

    /**
     * 判断多选答案是否正确
     *
     * @param position
     * @param bean
     * @param holder
     */
    private void checkAnswer(int position, ProblemBean bean, final ProblemViewHolder holder) {
        // For a multi-choice page this is the toggled selection, such as "3,1,".
        String selectedOption = selectedAnswers.get(position);
        holder.multiSubmitButton.setVisibility(View.GONE);
        // The page is locked before anything else, so answerLayout below can become visible and a
        // later rebind goes through renderAnsweredState.
        answeredStates.put(position, true);
        holder.answerLayout.setVisibility(answeredStates.get(position) && answerVisible ? View.VISIBLE : View.GONE);

        // Drops the trailing separator: "3,1," becomes "3,1"; an empty selection has no separator
        // and is left as it is.
        if (selectedOption.contains(separator)) {
            selectedOption = selectedOption.substring(0, selectedOption.length() - 1);
        }

        // Submitting with nothing selected is treated like the reveal button: the page is finished
        // and shows the correct answer.
        if (TextUtils.isEmpty(selectedOption)) {
            showCorrectAnswer(position, bean, holder);
        } else {
            //选择答案
            String[] split = selectedOption.split(separator);
            Arrays.sort(split);
            String answerSorted = Arrays.toString(split);

            String[] splitCorrect = bean.getAnswer().split(separator);
            Arrays.sort(splitCorrect);
            String correctAnswer = Arrays.toString(splitCorrect);

            LogUtils.d("--------答案------>" + answerSorted);
            LogUtils.d("--------标准答案------>" + correctAnswer);

            if (TextUtils.equals(answerSorted, correctAnswer)) {
                holder.answerStatusView.setText("回答正确");
                holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_green_bg);
            } else {
                holder.answerStatusView.setText("回答错误");
                holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_red_bg);
            }

            // renderAnswer grades again and overwrites the status text set above, then sends the
            // judgement; any exception it throws is printed and ignored.
            try {
                renderAnswer(position, bean, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void selectOption(View v, TextView icon, int position, ProblemBean bean, int choicePos, ProblemViewHolder holder) {
        // Single-answer types lock the page on the first tap; multi-choice types stay open until
        // submitted.
        if (TextUtils.equals(bean.getTypeCode(), "MULTIPLE_CHOICE") || TextUtils.equals(bean.getTypeCode(), "UNDEFIN_CHOICE")) {

        } else {
            answeredStates.put(position, true);
        }

        if (TextUtils.equals(bean.getTypeCode(), "MULTIPLE_CHOICE") || TextUtils.equals(bean.getTypeCode(), "UNDEFIN_CHOICE")) {
            // For multi-choice types the submit button stays visible while the page is open.
            holder.multiSubmitButton.setVisibility(answeredStates.get(position) ? View.GONE : View.VISIBLE);
        }

        holder.submitButton.setEnabled(!answeredStates.get(position)); //控制提交按钮

        if (TextUtils.equals(bean.getTypeCode(), "SINGLE_CHOICE") || TextUtils.equals("NON_CHOICE", bean.getTypeCode())) {
            //单选题
            selectedAnswers.put(position, (choicePos + 1) + "");
            answeredStates.put(position, true);
            try {
                renderAnswer(position, bean, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // answerStatus and the icon colours are already set by renderAnswer at this point;
            // this only reveals the answer panel.
            holder.answerLayout.setVisibility(answeredStates.get(position) && answerVisible ? View.VISIBLE : View.GONE);
        } else if (TextUtils.equals(bean.getTypeCode(), "MULTIPLE_CHOICE") || TextUtils.equals(bean.getTypeCode(), "UNDEFIN_CHOICE")) {

            // Tapping an option that is already selected removes it, and tapping a new one adds
            // it: from "1,3," a tap on option 3 gives "1,", and a tap on option 2 gives "1,3,2,".
            String selectedOption = selectedAnswers.get(position);
            //选择
            if (selectedOption.contains(choicePos + 1 + "")) {
                //选择多次需要移除
                selectedOption = selectedOption.replace((1 + choicePos) + separator, "");
                selectedAnswers.put(position, selectedOption);
                icon.setBackgroundResource(R.drawable.comm_a_gray_bg);
            } else {
                selectedAnswers.put(position, selectedAnswers.get(position) + (choicePos + 1) + separator);

                icon.setBackgroundResource(R.drawable.comm_a_oringe_bg);

            }
        }
    }

    /**
     * 给每道题标记是否正确和错误
     *
     * @param position
     */
    private void renderAnswer(int position, ProblemBean bean, ProblemViewHolder holder) {
        if (TextUtils.isEmpty(selectedAnswers.get(position))) {

        }
        // Both the stored selection and the bean's answer become int arrays split on the
        // separator, then sorted so they can be compared without regard to order.
        int[] spid = CommUtil.splid(selectedAnswers.get(position), separator);
        Arrays.sort(spid);
        String answerSorted = Arrays.toString(spid);

        int[] splidAnwer = CommUtil.splid(bean.getAnswer(), separator);
        Arrays.sort(splidAnwer);
        String correctAnswer = Arrays.toString(splidAnwer);

        holder.submitButton.setEnabled(false); //控制提交按钮

        LogUtils.d("--------答案------>" + answerSorted);
        LogUtils.d("--------标准答案------>" + correctAnswer);

        // Builds letter strings from the sorted numbers through optionLabels, so [1, 3] becomes
        // "AC"; correctness is decided by comparing these strings.
        String answerStr = "";
        int[] selectedOption = spid; //选择的答案
        for (int anInt : selectedOption) {
            answerStr = answerStr + optionLabels.get(anInt - 1);
        }

        String correctAnswerStr = "";
        int[] correctOptions = splidAnwer; //正确的答案, 需要判空
        for (int anInt : correctOptions) {
            correctAnswerStr = correctAnswerStr + optionLabels.get(anInt - 1);
        }

        holder.yourAnswerView.setText(answerStr); //你的答案
        holder.correctAnswerView.setText(correctAnswerStr); //正确答案

        // SAQ pages are always labelled with the correct-answer status and get no icon colouring.
        if (TextUtils.equals("SAQ", bean.getTypeCode())) {
            holder.answerStatusView.setText("正确答案");
            holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_green_bg);
        } else if (TextUtils.equals(answerStr, correctAnswerStr)) {
            //回答正确
            answerStatus = 0;
            answerStatuses.put(position, answerStatus);
            List<TextView> iconViews = optionIconViews.get(position);
            for (int i = 0; i < correctOptions.length; i++) {
                iconViews.get(correctOptions[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
            holder.yourAnswerView.setTextColor(Color.parseColor("#39a66c"));
            holder.answerStatusView.setText("回答正确");
            holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_green_bg);
        } else {
            // For a wrong answer, the chosen icons are coloured red first and the correct ones
            // green after, so an option that was both chosen and correct ends up green.
            answerStatus = 1;
            answerStatuses.put(position, answerStatus);
            holder.answerStatusView.setText("回答错误");
            holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_red_bg);
            List<TextView> iconViews = optionIconViews.get(position);
            for (int i = 0; i < selectedOption.length; i++) {
                iconViews.get(selectedOption[i] - 1).setBackgroundResource(R.drawable.comm_a_red_bg);
            }

            for (int i = 0; i < correctOptions.length; i++) {
                iconViews.get(correctOptions[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
            holder.yourAnswerView.setTextColor(Color.parseColor("#E43627"));
        }

        //判题
        judgeQuestion(bean);

        // Removes every option handler so the graded answer cannot be changed.
        for (int i = 0; i < optionTextViews.get(position).size(); i++) {
            optionTextViews.get(position).get(i).setOnClickListener(null);
            optionIconViews.get(position).get(i).setOnClickListener(null);
        }
    }


    /**
     * Redraws a graded page on rebind with the same colours and texts as renderAnswer, but without
     * touching answerStatus or calling judgeQuestion.
     */
    private void renderAnsweredState(int position, ProblemBean bean, ProblemViewHolder holder) {
        holder.multiSubmitButton.setVisibility(View.GONE);
        holder.submitButton.setEnabled(!answeredStates.get(position)); //控制提交按钮

        int[] spid = CommUtil.splid(selectedAnswers.get(position), separator);
        Arrays.sort(spid);
        String answerStr = "";
        int[] selectedOption = spid; //选择的答案
        for (int anInt : selectedOption) {
            answerStr = answerStr + optionLabels.get(anInt - 1);
        }

        int[] splidAnwer = CommUtil.splid(bean.getAnswer(), separator);
        Arrays.sort(splidAnwer);
        String correctAnswerStr = "";
        int[] correctOptions = splidAnwer; //正确的答案, 需要判空
        for (int i = 0; i < correctOptions.length; i++) {
            int pos = correctOptions[i] - 1;
            correctAnswerStr = correctAnswerStr + optionLabels.get(pos);
        }

        holder.yourAnswerView.setText(answerStr); //你的答案
        holder.correctAnswerView.setText(correctAnswerStr); //正确答案

        if (TextUtils.equals("SAQ", bean.getTypeCode())) {
            holder.answerStatusView.setText("正确答案");
            holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_green_bg);
        } else if (TextUtils.equals(answerStr, correctAnswerStr)) {
            for (int i = 0; i < correctOptions.length; i++) {
                int pos = correctOptions[i] - 1;
                // An option number of 0 or below is moved to index 0, so it colours the first
                // icon.
                if (pos < 0) {
                    pos = 0;
                }
                optionIconViews.get(position).get(pos).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
            holder.yourAnswerView.setTextColor(Color.parseColor("#39a66c"));
            holder.answerStatusView.setText("回答正确");
            holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_green_bg);
        } else {
            holder.answerStatusView.setText("回答错误");
            holder.answerStatusView.setBackgroundResource(R.drawable.problem_answer_red_bg);
            holder.yourAnswerView.setTextColor(Color.parseColor("#E43627"));
            for (int i = 0; i < selectedOption.length; i++) {
                int pos = selectedOption[i] - 1;
                if (pos < 0) {
                    pos = 0;
                }
                optionIconViews.get(position).get(pos).setBackgroundResource(R.drawable.comm_a_red_bg);
            }

            for (int i = 0; i < correctOptions.length; i++) {
                int pos = correctOptions[i] - 1;
                if (pos < 0) {
                    pos = 0;
                }
                optionIconViews.get(position).get(pos).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
        }
    }


    /**
     * 显示带颜色的原始答案
     */
    private void showCorrectAnswer(int position, ProblemBean bean, final ProblemViewHolder holder) {
        // SAQ pages get the green correct-answer label; any other type gets the gray "答案未选" label,
        // meaning no choice was made.
        holder.answerStatusView.setText( TextUtils.equals("SAQ", bean.getTypeCode())  ?  "正确答案" : "答案未选");
        holder.answerStatusView.setBackgroundResource( TextUtils.equals("SAQ", bean.getTypeCode())  ?  R.drawable.problem_answer_green_bg : R.drawable.problem_answer_gray_bg);

        holder.multiSubmitButton.setVisibility(View.GONE);
        // Setting both flags makes later binds take the finished branch and keeps submit and
        // option taps disabled.
        finishedStates.put(position, true);
        answeredStates.put(position, true);

        int[] splidAnwer = CommUtil.splid(bean.getAnswer(), separator);
        Arrays.sort(splidAnwer);
        String correctAnswerStr = "";
        int[] correctOptions = splidAnwer; //正确的答案, 需要判空
        for (int anInt : correctOptions) {
            correctAnswerStr = correctAnswerStr + optionLabels.get(anInt - 1);
        }

        holder.yourAnswerView.setText("");  //你的答案
        holder.correctAnswerView.setText(correctAnswerStr);  //正确答案

        // All icons are reset to gray first, so only the correct options end up green.
        for (int i = 0; i < optionIconViews.get(position).size(); i++) {
            optionIconViews.get(position).get(i).setBackgroundResource(R.drawable.comm_a_gray_bg);
        }

        // A correct option number with no matching icon throws here; the exception is ignored, so
        // colouring stops at that point.
        try {
            for (int i = 0; i < correctOptions.length; i++) {
                optionIconViews.get(position).get(correctOptions[i] - 1).setBackgroundResource(R.drawable.comm_a_green_bg);
            }
        } catch (Exception e) {
        }
        holder.yourAnswerView.setTextColor(Color.parseColor("#39a66c"));

        for (int i = 0; i < optionTextViews.get(position).size(); i++) {
            optionTextViews.get(position).get(i).setOnClickListener(null);
            optionIconViews.get(position).get(i).setOnClickListener(null);
        }

        // Removes the multi-choice submit handler so the revealed page cannot be graded
        // afterwards.
        holder.multiSubmitButton.setOnClickListener(null);

        holder.answerLayout.setVisibility(answeredStates.get(position) && answerVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * 展示富文本信息
     *
     * @param textView 需要显示的view
     * @param html     需要显示的内容
     */
    private void setRichText(TextView textView, String html) {

        //换行符替换为<br>
        String text = html;
        // Line breaks in the source are turned into <br> tags because the text is rendered as
        // markup.
        if (html.contains("\n")) {
            text = html.replace("\n", "<br>");
        }

        setRichText(textView, text, 0, 0, true);
    }

    /**
     * Synchronized on the adapter. Images are resized by the callback below, a transparent
     * drawable stands in while they load, and the done callback makes the target visible.
     */
    private synchronized void setRichText(final TextView textView, String text, int height, int width, boolean keepRatio) {

        RichText.from(text).fix(new ImageFixCallback() {
            @Override
            public void onInit(ImageHolder richTextImage) {

            }

            @Override
            public void onSizeReady(ImageHolder richTextImage, int i, int i1, ImageHolder.SizeHolder sizeHolder) {

            }

            // A zero size makes a windowWidth square; a width above windowWidth is scaled down to it. For
            // example, serverType 1000 gives windowWidth 800, and 1200 x 500 becomes 800 x 333. A
            // width under half is doubled, so 300 x 200 becomes 600 x 400.
            @Override
            public void onImageReady(ImageHolder richTextImage, int i, int i1) {
                int windowWidth = AppConfig.serverType * 4 / 5;

                if (i == 0 || i1 == 0 || i > windowWidth) {
                    // The height is scaled before i is replaced, and multiplying before dividing
                    // keeps precision in integer math.
                    i1 = i == 0 || i1 == 0 ? windowWidth : i1 * windowWidth / i;
                    i = windowWidth;
                } else if (i < windowWidth / 2) {  //当图片宽度小于屏幕的一半
                    i = i * 2;
                    i1 = i1 * 2;
                }

                richTextImage.setWidth(i);
                richTextImage.setHeight(i1);
            }

            @Override
            public void onLoading(ImageHolder richTextImage) {

            }

            @Override
            public void onFailure(ImageHolder richTextImage, Exception e) {

            }
        }).placeHolder(new ColorDrawable(Color.TRANSPARENT)).done(new Callback() {
            @Override
            public void done(boolean b) {
                // This is how views hidden before rendering, such as titleView and the option
                // text, become visible.
                textView.setVisibility(View.VISIBLE);
            }
        }).autoFix(true).cache(CacheType.all).into(textView);
    }


    public void judgeQuestion(ProblemBean bean) {
        // Notifies listeners through the base class's event with the key MAKE_QUESTION before the
        // request is built.
        postEvent("MAKE_QUESTION", 0);
        submitted = true;
        QuestionRequestBean requestBean = new QuestionRequestBean();
        requestBean.setLoginId(SpManager.getLString("phone"));
        requestBean.setQuestionCode(bean.getQuestionCode());
        requestBean.setNodeId(bean.getNodeId());
        requestBean.setNodeType(bean.getNodeType());
        requestBean.setBigCode(bean.getBigCode());
        // Reads the shared answerStatus field, which renderAnswer sets just before calling this
        // method.
        requestBean.setStatus(answerStatus);
        requestBean.setUserId(SpManager.getLString("userId"));
        requestBean.setTypeCode(bean.getTypeCode());
        requestBean.setLabelCode(bean.getLabelCode());
        requestBean.setSourceDatabase(bean.getSourceDatabase());
        requestBean.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        requestBean.setExamCode(AppConfig.FindExamInfo.findExamId);
        requestBean.setSequenceNbr(bean.getSequenceNbr());
        // The question count sent is the number of pages in this adapter, not totalCount.
        requestBean.setQuestionNum(getCount());

        HttpRequestBean httpRequestBean = new HttpRequestBean();

        httpRequestBean.setBsrqBean(requestBean);

        // Modes 3 and 6 send the judgement to the vip task path; all other modes use the itembank
        // path.
        if (3 == practiceMode || 6 == practiceMode) {
            httpRequestBean.setPath("/v1/viptiku/UserChapterTaskVip/judgeTheTrueOrFalseOfSomeQuestions");
        } else {
            httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask/judgeTheTrueOrFalseOfSomeQuestions");
        }

        httpRequestBean.setRequestMethod("GET");


        // The request runs through RxRetrofitClient with a non-cancelable LoadingDialog as the
        // callback; a failure shows the server message, and a success is ignored.
        RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(context, false) {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showShort(s);
            }

            @Override
            public void onSuccess(HttpResponse httpResponse) {

            }
        });
    }

    /**
     * 添加收藏/取消收藏功能
     *
     * @param bean
     */
    public void toggleCollect(ProblemBean bean, int position, ProblemViewHolder holder) {
        QuestionRequestBean requestBean = new QuestionRequestBean();
        requestBean.setLoginId(SpManager.getLString("phone"));
        requestBean.setQuestionCode(bean.getQuestionCode());
        requestBean.setNodeId(bean.getNodeId());
        requestBean.setNodeType(bean.getNodeType());
        requestBean.setBigCode(bean.getBigCode());
        requestBean.setSourceDatabase(bean.getSourceDatabase());
        // Starts from the result recorded for this page, or 2 when the page has not been graded;
        // the value is also written to the shared answerStatus field.
        answerStatus = answerStatuses.containsKey(position) ? answerStatuses.get(position) : 2;
        // In mode 1 an ungraded page is sent as status 1; in mode 2 it takes the bean's own
        // status; graded pages keep their recorded result.
        if (1 == practiceMode) {
            if (answerStatus == 2) {
                answerStatus = 1;
            }
        } else if (2 == practiceMode) {
            if (answerStatus == 2) {
                answerStatus = bean.getStatus();
            }
        }

        requestBean.setStatus(answerStatus);

        requestBean.setUserId(SpManager.getLString("userId"));
        requestBean.setTypeCode(bean.getTypeCode());
        requestBean.setExamCode(AppConfig.FindExamInfo.findExamId);
        requestBean.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setBsrqBean(requestBean);
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask/addOrCancelCollect");

        RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(context, false) {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showShort(s);
            }

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    // The reply is parsed as JSON: its message is shown as a toast, and
                    // favoriteStatus updates both the bean and the button, so later binds agree
                    // with the server.
                    JSONObject jsonObject = new JSONObject(httpResponse.getResult() + "");
                    String message = jsonObject.optString("message");
                    // A missing favoriteStatus reads as 0, which shows the gules icon.
                    int status = jsonObject.optInt("favoriteStatus");
                    ToastUtil.showShort(message);

                    bean.setIscollect(status);

                    holder.collectButton.setCompoundDrawablesWithIntrinsicBounds(0, status == 1 ? R.mipmap.icon_collection_gray : R.mipmap.icon_collection_gules, 0, 0);
                    holder.collectButton.setTextColor(status == 1 ? Color.parseColor("#979797") : context.getResources().getColor(R.color.header_top_bg));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Only affects visibility computed afterwards; an answer panel that is already visible is not
     * hidden by this call.
     */
    public void setAnswerVisible(boolean answerVisible) {
        this.answerVisible = answerVisible;
    }
}
