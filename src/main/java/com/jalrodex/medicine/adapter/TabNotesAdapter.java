/*
 * Binds lecture-note chapter rows. Rows with children expand or collapse through the click
 * listener, using item.isShow as the current state. Leaf rows and the action button run
 * checkAndOpenLecture, which stops at the first failing check with a toast. The checks are, in
 * order: global switch, user switch, purchase, then a usable lecture URL. Only if all pass does it
 * open TkNoteDetailActivity and post an event.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChapterItemBinding;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.ChapterModel;
import com.jalrodex.medicine.view.activity.TkNoteDetailActivity;

import java.util.HashMap;
import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;

/**
 * 讲义
 */

public class TabNotesAdapter extends CommnBindRecycleAdapter<ChapterModel, ChapterItemBinding> {

  public TabNotesAdapter(Context context, int layoutId, List<ChapterModel> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void bindData(ChapterItemBinding holder, final CommnBindRecycleAdapter.ItemViewHolder vHolder, final ChapterModel item, int position) {

    holder.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The parent index is layout position minus two, and the tag is "+1" when hidden and "-1"
        // when shown, so the listener learns both the row and the direction of the change.
        if (item.getChild().size() > 0)
          clickListener.onClick(v, vHolder.getLayoutPosition() - 2, (item.isShow() ? "-" : "+") + "1");
        else {
          checkAndOpenLecture(item);
        }
      }
    });

    // The action button always goes to the lecture checks, even on a parent row.
    holder.actionText.setOnClickListener(v -> checkAndOpenLecture(item));

    // The lock icon shows only when the pay type is exactly the string "false"; null or any other
    // value shows the practice icon.
    holder.actionText.setCompoundDrawablesWithIntrinsicBounds(0, (TextUtils.equals(item.getLecturePayType(), "false") ? R.mipmap.icon_lock : R.mipmap.icon_practice), 0, 0);
    holder.titleText.setText(item.getChaptersTitle());

    if (item.getChild().size() > 0) {
      holder.statusIcon.setImageResource(item.isShow() ? R.mipmap.icon_owl : R.mipmap.icon_owl_gray);
    } else {
      holder.statusIcon.setImageResource(R.mipmap.icon_one);
    }

    holder.indicator.setVisibility(item.isShow() ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * 查看讲义
   */
  private void checkAndOpenLecture(ChapterModel item) {

    //讲义总开关是否开启
    HashMap<String, AuthInfo> permissionMap = SpManager.getHashMapData("QUESTIONS", AuthInfo.class);
    // Both permission maps are keyed by "讲义". A missing entry yields a null status, which never
    // equals the open value, so it is refused.
    AuthInfo examAuth = permissionMap.get("讲义");
    String examStatus = examAuth == null ? null : examAuth.getAuthStatus();
    AppConfig.SwitchStatus model = null;
    if (!TextUtils.equals(examStatus, model.statusOpen)) {
      ToastUtil.showShort(R.string.notPermision);
      return;
    }

    //用户讲义权限是否开启
    permissionMap = SpManager.getHashMapData("UserQUESTIONS", AuthInfo.class);
    AuthInfo userExamAuth = permissionMap.get("讲义");
    String userExamStatus = userExamAuth == null ? null : userExamAuth.getAuthStatus();
    if (!TextUtils.equals(userExamStatus, model.statusOpen)) {
      ToastUtil.showShort(R.string.notPermision);
      return;
    }
    // The purchase check uses the same exact "false" string test as the lock icon.
    if (TextUtils.equals(item.getLecturePayType(), "false")) {
      ToastUtil.showShort("请先购买该讲义");
      return;
    }

    // Concatenating with "" turns a null URL into the text "null", hence the explicit "null"
    // comparison next to the empty check.
    String url = ("" + item.getLectureUrl()).trim();
    if (TextUtils.isEmpty(url) || TextUtils.equals(url, "null")) {
      ToastUtil.showShort("暂无讲义");
      return;
    }

    Intent intent = new Intent(context, TkNoteDetailActivity.class);
    intent.putExtra("sectionCode", item.getChaptersCode());
    intent.putExtra("title", item.getChaptersTitle());
    intent.putExtra("videoUrl", item.getLectureUrl());
    context.startActivity(intent);
    // Only reached after every check passes and the activity has been started.
    postMessageEvent("bank_subject_handout_chapter");
  }

}
