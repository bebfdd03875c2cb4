/*
 * Shows a paper's questions one per pager page in review mode, binding each ProblemBean into a
 * QuestionLookBinding with progress, type, difficulty, rich-text stem, analysis and the standard
 * answer. resetAnswers has to run first, because it builds the answer records and the per-position
 * lists of option views that bindItem fills. For choice questions bindItem inflates one row per
 * JSON option, labels the rows through optionLabels, and then showStandardAnswer colours the
 * correct rows and marks that page's record. Short-answer questions show the first option's
 * content as the answer. All text goes through renderRichText, and font sizes are collected into
 * textSizeMap and scaled by the item's text size setting.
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
import com.jalrodex.medicine.binding.QuestionLookBinding;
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
import library.tools.commontools.CommUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.TypefaceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:试题查看适配器
 */
public class QuestionsLookAdpater extends CommPagerBindAdapter<ProblemBean, QuestionLookBinding> {
    private final static String TAG = QuestionsLookAdpater.class.getSimpleName();
    /**
     * One record per question, in the same order as the data; status is -1 after resetAnswers and
     * 0 once showStandardAnswer has run for that position.
     */
    public List<AnswerItem> answerRecords = new ArrayList<>();//用户答题卡
    /**
     * Maps a 0-based option index to its letter; shared by all positions and refilled each time a
     * choice page is bound.
     */
    public Map<Integer, String> optionLabels = new HashMap<>();//选择题标注
    /**
     * Per position, the label views of the option rows in option order, so index id - 1 is the row
     * for answer number id.
     */
    private Map<Integer, List<TextView>> optionIconViews = new HashMap<>();//选择题图标控件
    /**
     * Per position, the content views of the option rows, kept parallel to optionIconViews.
     */
    private Map<Integer, List<TextView>> optionSelectViews = new HashMap<>();//选择题文字控件
    /**
     * Filled from each bound page by TypefaceUtil.getFontSize and then rescaled by setFontSize;
     * the map is shared by every page and is never cleared here.
     */
    private Map<TextView, Float> textSizeMap = new HashMap<>();//字体大小保存
    /**
     * Splits the stored answer, so "1,3" names options one and three.
     */
    private String separator = ",";
    private LayoutInflater inflater;

    public QuestionsLookAdpater(Context context, int layoutResId, List<ProblemBean> data,
                                String subjectCode, String paperCode) {
        super(context, layoutResId, data);
        // Used to inflate one option row per choice for each bound page.
        inflater = LayoutInflater.from(context);
    }

    /**
     * 初始化试题答案记录
     *
     * @param datas
     */
    public void resetAnswers(List<ProblemBean> datas) {
        answerRecords.clear();
        for (int i = 0; i < datas.size(); i++) {
            AnswerItem item = new AnswerItem();
            // -1 marks a question whose standard answer has not been shown yet.
            item.setStatus(-1);
            item.setTypeCode(datas.get(i).getTypeCode());
            item.setQuestionCode(datas.get(i).getQuestionCode());
            answerRecords.add(item);
            // Existing keys get new empty lists, but keys beyond the new list size keep their old
            // lists.
            optionIconViews.put(i, new ArrayList<TextView>());
            optionSelectViews.put(i, new ArrayList<TextView>());
        }
    }

    /**
     * 配置选择题标识 最多七个
     *
     * @param size
     */
    private void fillOptionLabels(int size) {
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0://A
                    optionLabels.put(i, "A");
                    break;
                case 1://B
                    optionLabels.put(i, "B");
                    break;
                case 2://C
                    optionLabels.put(i, "C");
                    break;
                case 3://D
                    optionLabels.put(i, "D");
                    break;
                case 4://E
                    optionLabels.put(i, "E");
                    break;
                case 5://F
                    optionLabels.put(i, "F");
                    break;
                case 6://G
                    optionLabels.put(i, "G");
                    break;
            }
        }
    }

    @Override
    protected void bindItem(final QuestionLookBinding holder, final int position, ProblemBean item) {
        // For position 2 of 10 this gives "3" and "3/10"; only the "3" is coloured by the span
        // below.
        String leftCount = (position + 1) + "";
        String count = leftCount + "/" + getCount();
        // The previous button is hidden on the first page and the next button on the last.
        holder.previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.nextButton.setVisibility(getCount() == (position + 1) ? View.INVISIBLE : View.VISIBLE);

        holder.statisticsText.setText("共计 0 人答过  平均正确率 0%");
        holder.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" marks a previous-page click and "3" a next-page click for the listener.
                clickListener.onClick(v, position, "2");
            }
        });
        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, position, "3");
            }
        });
        // Posted so that it runs on the view's message queue; the height is a quarter of
        // AppConfig.primaryIndex plus 10dp, so 1600 gives 400 pixels plus 10dp.
        holder.descriptionText.post(new Runnable() {
            @Override
            public void run() {
                int dialogHeight = AppConfig.primaryIndex;
                int maxHeight = dialogHeight / 4 + context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
                holder.descriptionText.setMaxHeight(maxHeight);
                holder.descriptionText.setTextIsSelectable(true);
            }
        });
        holder.descriptionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down the scroll container is told not to intercept, so the
                // description can scroll itself; ACTION_UP gives interception back. Returning
                // false leaves the event to the text view for selection.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.scrollContainer.requestDisallowInterceptTouchEvent(false);
                } else {
                    holder.scrollContainer.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // A level of "3.5" gives 3 stars; a value that fails to parse leaves 0.
        int dif = 0;
        try {
            dif = (int) Float.parseFloat("" + item.getDiffcultyLevel());
        } catch (Exception e) {
        }
        holder.difficultyStars.setCountSelected(dif);

        SpannableString ss = new SpannableString(count);//定义spannablestring
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ff8532)), 0, leftCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
        holder.progressText.setText(ss);
        holder.hiddenPanel.setVisibility(View.GONE);
        holder.shownPanel.setVisibility(View.VISIBLE);

        // Any type code not matched below shows the problem_typeEmpty label.
        int id = R.string.problem_typeEmpty;
        if (TextUtils.equals("SINGLE_CHOICE", item.getTypeCode())) {
            id = R.string.problem_typeSingle;
        } else if (TextUtils.equals("MULTIPLE_CHOICE", item.getTypeCode())) {
            id = R.string.problem_typeMore;
        } else if (TextUtils.equals("UNDEFIN_CHOICE", item.getTypeCode())) {
            id = R.string.problem_undefin;
        } else if (TextUtils.equals("NON_CHOICE", item.getTypeCode())) {
            id = R.string.problem_typeSF;
        } else if (TextUtils.equals("SAQ", item.getTypeCode())) {
            id = R.string.problem_typeSQ;
        }
        holder.questionTypeText.setText((position + 1) + "." + context.getResources().getString(id));
        final String title = CommUtil.rmPBr(item.getTitle());
        final String anlyze = CommUtil.rmPBr(item.getAnalyzeText());
        //设置解析
        if (TextUtils.isEmpty(anlyze)) {
            holder.analysisText.setText("暂无");
        } else {
            setRichText(holder.analysisText, anlyze);
        }
        // Every type other than SAQ is handled as a choice question. The title and description set
        // to GONE here become visible again when the render's done callback fires.
        if (!TextUtils.equals("SAQ", item.getTypeCode())) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
            holder.titleText.setVisibility(View.GONE);
            holder.titleDivider.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
            holder.descriptionDivider.setVisibility(!TextUtils.isEmpty(item.getDescription()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(item.getDescription())) {
                setRichText(holder.descriptionText, item.getDescription());
            }
            setRichText(holder.titleText, title);

            holder.answerText.setTextColor(Color.parseColor("#39a66c"));
            holder.answerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));

            holder.optionsLayout.setVisibility(View.VISIBLE);
            holder.answerLayout.setVisibility(View.VISIBLE);
            JSONArray jsonArray = null;
            try {
                // Old rows are removed and both view lists are cleared before the loop, so list
                // indexes always match the new rows.
                holder.optionsLayout.removeAllViews();
                jsonArray = new JSONArray(item.getSelectItem());
                // Called before the loop, since each row reads its letter from optionLabels.
                fillOptionLabels(jsonArray.length());
                optionSelectViews.get(position).clear();
                optionIconViews.get(position).clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objectSlect = jsonArray.optJSONObject(i);
                    View view = inflater.inflate(R.layout.problem_select, holder.optionsLayout, false);
                    // Rows alternate white and light grey backgrounds, starting with white.
                    view.findViewById(R.id.problemCheck).setBackgroundResource(i % 2 == 0 ? R.color.ffffff : R.color.F1F1F1);
                    String selectText = CommUtil.rmPBr(objectSlect.optString("optionContext"));
                    TextView problemIcon = (TextView) view.findViewById(R.id.problemIcon);
                    TextView problemSel = (TextView) view.findViewById(R.id.problemSel);

                    holder.optionsLayout.addView(view);
                    optionSelectViews.get(position).add(problemSel);
                    optionIconViews.get(position).add(problemIcon);
                    // The content view stays hidden until its rich text finishes rendering, when
                    // the done callback shows it.
                    problemSel.setVisibility(View.GONE);
                    problemIcon.setText(optionLabels.get(i));

                    int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_275dp);
                    int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_160dp);
                    String editText = selectText.trim();
                    if (editText.length() > 2 && TextUtils.equals("\n", editText.substring(editText.length() - 2, editText.length()))) {
                        editText = editText.substring(0, editText.length() - 2);
                    }
                    // Newlines become <br> so the rich text renderer keeps the line breaks.
                    if (editText.contains("\n")) {
                        editText = editText.replace("\n", "<br>");
                    }
                    renderRichText(problemSel, editText, maxWidth, maxHeight, false);
                }
                // Runs after all rows exist, because it indexes into this page's view lists.
                showStandardAnswer(position, item, holder);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {//问答
            // The short-answer branch shows a fixed heading as the title and puts the description,
            // two line breaks and the question text in the description view.
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_13));
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleDivider.setVisibility(View.VISIBLE);
            holder.titleText.setText(R.string.problem_Describe);
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionDivider.setVisibility(View.GONE);
            setRichText(holder.descriptionText, TextUtils.isEmpty(item.getDescription()) ? title : item.getDescription() + "<br><br>" + title);
            holder.optionsLayout.setVisibility(View.GONE);
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerText.setTextColor(Color.parseColor("#757575"));
            holder.answerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
            try {
                // The reference answer is the optionContext of the first element in the option
                // array.
                JSONArray jsonArray = new JSONArray(item.getSelectItem());
                JSONObject object = jsonArray.optJSONObject(0);
                String answer = object.optString("optionContext");
                setRichText(holder.answerText, answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The two tabs switch secondTabContent on and off and swap the red tab styling; the
        // selected tab is not reset when a page is rebound.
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
        //字体放大缩小
        TypefaceUtil.getFontSize(holder.contentRoot, textSizeMap);
        // -1 means small, 0 normal and 1 large. Any other value leaves the sizes as they were
        // collected.
        switch (item.getTextSize()) {
            case -1:
                TypefaceUtil.setFontSize(textSizeMap, AppConfig.ZoomScales.zoomSmall);
                break;
            case 0:
                TypefaceUtil.setFontSize(textSizeMap, AppConfig.ZoomScales.zoomNormal);
                break;
            case 1:
                TypefaceUtil.setFontSize(textSizeMap, AppConfig.ZoomScales.zoomLarge);
                break;
        }
    }

    /**
     * With an answer of "3,1" the ids sort to [1,3], the answer text becomes "AC", and the label
     * views at indexes 0 and 2 get the green background. Option numbers in the answer are 1-based.
     */
    private void showStandardAnswer(int position, ProblemBean problemBean, QuestionLookBinding holder) {
        int[] ids = CommUtil.splid(problemBean.getAnswer(), separator);
        Arrays.sort(ids);
        LogUtils.d("--------标准答案------>" + Arrays.toString(ids));
        String bookAnswer = "";
        for (int id : ids) {
            // Each 1-based option number is shifted down by one to look up its letter.
            bookAnswer += optionLabels.get(id - 1);
        }
        setRichText(holder.answerText, bookAnswer);
        for (int i = 0; i < ids.length; i++) {
            optionIconViews.get(position).get(ids[i] - 1)
                    .setBackgroundResource(R.drawable.comm_a_green_bg);
        }
        // The record is set to 0 and stored back at the same index, which leaves the list order
        // unchanged.
        AnswerItem item = answerRecords.get(position);
        item.setStatus(0);
        answerRecords.remove(position);
        answerRecords.add(position, item);
        // Removes click listeners from every option row so the page stays read-only.
        for (int i = 0; i < optionSelectViews.get(position).size(); i++) {
            optionSelectViews.get(position).get(i).setOnClickListener(null);
            optionIconViews.get(position).get(i).setOnClickListener(null);
        }
    }

    /**
     * Renders with no size limits, after turning newlines into <br>.
     */
    private void setRichText(TextView textView, String data) {
        renderRichText(textView, data.contains("\n")? data.replace("\n", "<br>") : data, 0, 0, true);
    }

    /**
     * Builds a RichText request for one view. It resizes images as they load, uses a transparent
     * placeholder, caches at every level and shows the view once rendering is done. It is
     * synchronized on the adapter, so calls from different threads start one at a time.
     */
    private synchronized void renderRichText(final TextView textView, final String data, final int maxWidth, final int maxHeight, final boolean isQuestion) {
        RichText.from(data)
                .fix(new ImageFixCallback() {
                    @Override
                    public void onInit(ImageHolder image) {
                    }

                    @Override
                    public void onLoading(ImageHolder image) {
                    }

                    @Override
                    public void onSizeReady(ImageHolder image, int w, int h, ImageHolder.SizeHolder imageSize) {
                    }

                    @Override
                    public void onImageReady(ImageHolder image, int w, int h) {
                        // scale images to at most four fifths of the configured width
                        int dialogWidth = AppConfig.serverType * 4 / 5;
                        // Images wider than the limit, or with an unknown size, are fitted to the
                        // limit.
                        if (w == 0 || h == 0 || w > dialogWidth) {
                            // The aspect ratio is kept: 1000 by 500 gives 800 by 400; an unknown
                            // size gives an 800 by 800 box.
                            h = w == 0 || h == 0 ? dialogWidth : h * dialogWidth / w;
                            w = dialogWidth;
                        } else if (w < dialogWidth / 2) {
                            w *= 2;
                            h *= 2;
                        }
                        image.setWidth(w);
                        image.setHeight(h);
                    }

                    @Override
                    public void onFailure(ImageHolder image, Exception e) {
                    }
                })
                .placeHolder(new ColorDrawable(Color.TRANSPARENT))
                .done(new Callback() {
                    @Override
                    public void done(boolean hasImg) {
                        // Makes the view visible even where bindItem set it to GONE, which is how
                        // the title and option text appear after loading.
                        textView.setVisibility(View.VISIBLE);
                    }
                })
                .autoFix(true)
                .cache(CacheType.all)
                .into(textView);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect the adapter.
     */
    public List<AnswerItem> getAnswerRecords() {
        return answerRecords;
    }
}
