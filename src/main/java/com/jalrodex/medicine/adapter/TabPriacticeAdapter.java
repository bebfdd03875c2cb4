/*
 * Binds practice chapter rows with title and question count. The global and user "练习" statuses are
 * read at bind time, and a missing entry or failed read counts as open. A tap checks the network,
 * then the global and user statuses in that order, then opens ProblemActivity with the chapter
 * code and posts an event. Binding layout position 2 triggers a single attempt at a two-page
 * newbie guide. It highlights the supplied target view and then that row's action text.
 */
package com.jalrodex.medicine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChapterItemBinding;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.ChapterItem;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;

/**
 * 练习
 */

public class TabPriacticeAdapter extends CommnBindRecycleAdapter<ChapterItem, ChapterItemBinding> {

  /**
   * Highlighted on the first guide page; the guide is skipped if this or guideView is unset.
   */
  private View guideTargetView;
  /**
   * Only checked for null before showing the guide.
   */
  private View guideView;
  /**
   * Chooses the second guide page's layout.
   */
  private boolean useAltGuideLayout;
  /**
   * Set on the first attempt, so the guide is tried at most once per adapter instance.
   */
  private boolean guideShown;

  public void setGuideTargetView(View guideTargetView) {
    this.guideTargetView = guideTargetView;
  }

  public void setUseAltGuideLayout(boolean useAltGuideLayout) {
    this.useAltGuideLayout = useAltGuideLayout;
  }

  public void setGuideView(View guideView) {
    this.guideView = guideView;
  }

  public TabPriacticeAdapter(Context context, int layoutId, List<ChapterItem> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void bindData(ChapterItemBinding holder, final CommnBindRecycleAdapter.ItemViewHolder vHolder, final ChapterItem item, int position) {

    // The bottom line hides only when the position minus one equals the item count.
    holder.bottomLine.setVisibility((vHolder.getPosition() - 1) != getItemCount() ? View.VISIBLE : View.GONE);
    // Layout position 2 is the row whose action text the second guide page highlights.
    if (vHolder.getLayoutPosition()==2){
      showGuide(holder.actionText);
    }
    //用户权限，取不到时视为开启
    AuthInfo userAuth = null;
    // A failed read is swallowed and treated like a missing entry, which counts as open.
    try {
      userAuth = SpManager.getHashMapData("UserQUESTIONS", AuthInfo.class).get("练习");
    } catch (Exception e) {
    }
    AppConfig.SwitchStatus model1 = null;
    // Statuses are captured when the row is bound. A change to stored permissions is not seen by
    // the click listener until the row is bound again.
    String userExamStatus = userAuth == null ? model1.statusOpen : userAuth.getAuthStatus();
    //总权限，取不到时视为开启
    AuthInfo examAuth = null;
    try {
      examAuth = SpManager.getHashMapData("QUESTIONS", AuthInfo.class).get("练习");
    } catch (Exception e) {
    }
    String examStatus = examAuth == null ? model1.statusOpen : examAuth.getAuthStatus();
    holder.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
          ToastUtil.showShort(R.string.noNet);
          return;
        }
        checkAndOpenProblem(examStatus, userExamStatus, item);
      }
    });

    holder.titleText.setText(item.getChaptersTitle());
    holder.actionText.setText("共" + item.getNodeItemNums() + "题");
  }

  //打开练习的章节
  private void checkAndOpenProblem(String examStatus, String userExamStatus, ChapterItem item) {

    //练习总开关是否开启
    AppConfig.SwitchStatus model1 = null;
    // Global switch first, then the user switch; either one not open refuses with the same toast.
    if (!TextUtils.equals(examStatus, model1.statusOpen)) {
      ToastUtil.showShort(R.string.notPermision);
      return;
    }

    //用户练习权限是否开启
    if (!TextUtils.equals(userExamStatus, model1.statusOpen)) {
      ToastUtil.showShort(R.string.notPermision);
      return;
    }

    Intent intent = new Intent(context, ProblemActivity.class);
    intent.putExtra("chapterCode", item.getChaptersCode());
    context.startActivity(intent);
    postMessageEvent("bank_subject_exercise_chapter");
  }


  public void showGuide(View showTarget) {
    // The flag is set before the null check, so missing views still use up the single attempt.
    if (!guideShown) {
      guideShown = true;
      if (guideView == null || guideTargetView == null)
        return;
      try {
        // The label "guid_1" with alwaysShow(false) lets the guide library skip pages it has
        // already shown under that label. Neither page closes on an outside tap; each closes
        // through R.id.btnInow. Any exception, including a context that is not an Activity, is
        // ignored.
        com.app.hubert.guide.NewbieGuide.with((Activity) context).setLabel("guid_1").alwaysShow(false).addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.guid_3, R.id.btnInow).setEverywhereCancelable(false)
          .addHighLight(guideTargetView, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE,48,10))
          .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(useAltGuideLayout ? R.layout.guid_1_has : R.layout.guid_1, R.id.btnInow).addHighLight(showTarget, com.app.hubert.guide.model.HighLight.Shape.CIRCLE,0,0)).show();
      } catch (Exception e) {
      }
    }
  }
}
