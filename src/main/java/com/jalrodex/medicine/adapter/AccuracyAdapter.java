/*
 * Binds one row per question type in an accuracy list. For a SINGLE_CHOICE, MULTIPLE_CHOICE or
 * NON_CHOICE item it reads that type's own set of counters. It then shows the type label, a
 * correct/total ratio with the correct count tinted orange, and a percentage. Each type reads
 * different getters, so an item's type string must match the fields that were filled. Any other
 * type string leaves all three views as they were last set.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.AccuracyHolder;
import com.jalrodex.medicine.model.QuestionAccuracy;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class AccuracyAdapter extends BindingListAdapter<QuestionAccuracy.QuestionAccuracyItem, AccuracyHolder> {
    public AccuracyAdapter(Context context, int layoutId, List<QuestionAccuracy.QuestionAccuracyItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(AccuracyHolder holder, int i, QuestionAccuracy.QuestionAccuracyItem item) {
        if (TextUtils.equals(item.getType(), "SINGLE_CHOICE")) {
            String correctSingle = item.getCorrectSingle() + "";
            String single = correctSingle + "/" + item.getSingle();
            SpannableString spannableString = new SpannableString(single);
            // The span covers only the correct count. For 7 correct of 20 the text is "7/20", and
            // only index 0 is colored, leaving "/20" in the default color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7e00")), 0, correctSingle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.ratioView.setText(spannableString);
            holder.typeView.setText(R.string.problem_typeSingle);
            // The accuracy value is appended as is with a percent sign; no rounding or formatting
            // happens here.
            holder.accuracyView.setText(item.getSingleAccuracy() + "%");
        } else if (TextUtils.equals(item.getType(), "MULTIPLE_CHOICE")) {
            holder.typeView.setText(R.string.problem_typeMore);
            String correctDouble = item.getCorrectDouble() + "";
            String aDouble = correctDouble + "/" + item.getDouble();
            SpannableString spannableString = new SpannableString(aDouble);
            // Same orange span as the single-choice branch, sized to the multiple-choice correct
            // count.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7e00")), 0, correctDouble.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.ratioView.setText(spannableString);
            holder.accuracyView.setText(item.getDoubleAccuracy() + "%");
        } else if (TextUtils.equals(item.getType(), "NON_CHOICE")) {
            holder.typeView.setText(R.string.problem_typeSF);
            String correctNon = item.getCorrectNon() + "";
            String non = correctNon + "/" + item.getNon();
            SpannableString spannableString = new SpannableString(non);
            // Same orange span again, sized to the non-choice correct count.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7e00")), 0, correctNon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.ratioView.setText(spannableString);
            holder.accuracyView.setText(item.getNonAccuracy() + "%");
        }
    }
}
