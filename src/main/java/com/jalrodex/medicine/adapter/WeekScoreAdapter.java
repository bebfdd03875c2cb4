/*
 * Binds weekly study scores: the week, the score with a 分 suffix, and a rise or decline icon
 * chosen from the contrast value.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.WeekScoreHolder;
import com.jalrodex.medicine.model.StudyReportResult;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class WeekScoreAdapter extends BindingListAdapter<StudyReportResult.WeekScore, WeekScoreHolder> {
    public WeekScoreAdapter(Context context, int layoutResId, List<StudyReportResult.WeekScore> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void bindItem(WeekScoreHolder binding, int itemPosition, StudyReportResult.WeekScore weekScore) {
        // Appending "" makes the value text, since setText with an int would treat it as a string
        // resource id.
        binding.weekText.setText(weekScore.getWeek() + "");
        binding.scoreText.setText(weekScore.getScore() + "分");
        // 0 clears the icon, 1 shows rise and -1 shows decline. Any other value leaves whatever
        // image the recycled row held before.
        switch (weekScore.getContrast()) {
            case 0:
                binding.contrastImage.setImageResource(0);
                break;
            case 1:
                binding.contrastImage.setImageResource(R.mipmap.pic_rise_1);
                break;
            case -1:
                binding.contrastImage.setImageResource(R.mipmap.pic_decline_1);
                break;

        }
    }
}
