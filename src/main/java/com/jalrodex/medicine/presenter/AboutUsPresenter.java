/*
 * Sets up the about-us screen. It fills the page title and the body text from inline strings, and
 * uses string resources only when an inline string is empty.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.AboutUsBinding;

import library.base.BaseViewModel;

public class AboutUsPresenter extends BaseViewModel<AboutUsBinding>   {

    public void setInfo() {
        String info = "关于启明学堂";
        setBaseTilte(TextUtils.isEmpty(info) ? mContext.getResources().getString(R.string.aboutUs_title) : info);
        String content ="启明学堂专注于全国医考类考生，为考生提供专业的线上试题演练、考前试卷模考、并对考生答题进行数据分析和统计报告展示，让考生高效率掌握知识点，提升答题技巧；同时，启明学堂还聘请行业内资深讲师，针对不同科目提供专业的课程讲解，让考生在线上完成整套或专项的科目学习，全方位、深层次、高效率地为公考助力。";
        String text =  TextUtils.isEmpty(content) ? mContext.getResources().getString(R.string.aboutUs_content):content;
        // The leading spaces act as a first-line indent for the paragraph.
        bind.contentText.setText("        " + text);

    }
}
