/*
 * Binds recorded-course rows with cover, name, price, sign-up time and a selection icon. Rows with
 * a non-zero fee and a pay status other than 0 can be toggled into a combined selection. Each
 * toggle flips the item's flag and then calls syncSelectedRecords, which scans the whole list. If
 * anything is selected, it requests a combined price and posts the result on EventBus. Otherwise
 * it posts an empty-selection event and stores an empty list. The adapter shares its list with the
 * caller and keeps the last toggled index, so the server callbacks can undo that row.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.RecordedItemBinding;
import com.jalrodex.medicine.model.RecordedItem;
import com.jalrodex.medicine.request.RecordPriceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制课程列表适配器
 */

public class TabHotRecordedAdapter extends CommnBindRecycleAdapter<RecordedItem, RecordedItemBinding> {

  /**
   * Same list object the base adapter received, so select flags written here are what gets
   * rendered, scanned and persisted.
   */
  private List<RecordedItem> recordList;//列表数据
  /**
   * Data index of the most recently toggled row. The price-request callbacks unselect this index
   * on error, so a second toggle before a response arrives redirects that revert.
   */
  private int selectedPosition;

  public TabHotRecordedAdapter(Context context, int layoutId, List<RecordedItem> datas) {
    super(context, layoutId, datas);
    this.recordList = datas;
  }

  @Override
  protected void bindData(RecordedItemBinding holder, final CommnBindRecycleAdapter.ItemViewHolder vHolder, final RecordedItem item, int position) {

    // Sign-up text needs both times longer than 18 characters, otherwise it stays empty. For
    // "yyyy-MM-dd HH:mm:ss" input, substring(5, len-3) gives "MM-dd HH:mm" and dashes become dots.
    // A leading month zero is dropped, then "-" and the end's "HH:mm" (from index 11) are
    // appended, giving "M.dd HH:mm-HH:mm".
    String beginTime = item.getApplyStartTime();
    String endTime = item.getApplyEndTime();
    String applyTime = "";
    if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
      if (beginTime.length() > 18 && endTime.length() > 18) {
        applyTime = beginTime.substring(5, beginTime.length() - 3).replace("-", ".");
        if (applyTime.startsWith("0")) {
          applyTime = applyTime.substring(1, applyTime.length());
        }
        applyTime += "-";
        applyTime += endTime.substring(11, endTime.length() - 3);
      }
    }
    //封面
    GlideUtils.loadImage(context, item.getRecordCoverUrl(), holder.coverImage, R.mipmap.head_img_defult, new GlideRoundTransform(context));
    //课程名称
    holder.nameText.setText(item.getRecordName());

    // Fee is in cents. It counts as free when the scaled value formats to "0.00"; for example,
    // 1999 gives "19.99" and takes the paid branch.
    if (TextUtils.equals(NumberFormatUtil.twoDecimal(item.getRecordFee() * 0.01), "0.00")) {//免费
      holder.priceText.setText(R.string.freePay);
      holder.priceText.setTextColor(context.getResources().getColor(R.color.c343434));
      holder.countText.setText(item.getWatchLimit() + " 人已学习");
    } else {//收费
      // Pay status 1 shows the yuan price in red, and any other status shows the bought label in
      // grey.
      holder.priceText.setText(item.getPayStatus() == 1 ? "¥" + NumberFormatUtil.twoDecimal(item.getRecordFee() * 0.01) : "已购买");
      holder.priceText.setTextColor(item.getPayStatus() == 1 ? context.getResources().getColor(R.color.f15454) : context.getResources().getColor(R.color.c999999));
      holder.countText.setText(item.getBuyNum() + " 人已购买");
    }
    //报名时间
    holder.timeText.setText(applyTime);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Subtracting one turns the layout position into a data index, which relies on exactly one
        // row sitting above the items.
        clickListener.onClick(v, vHolder.getLayoutPosition() - 1, "itemClick");
      }
    };
    holder.getRoot().setOnClickListener(onClickListener);

    // Selectability uses the raw fee == 0 test, not the rounded "0.00" test above. Unselectable
    // rows get the gray icon, and their cover and icon behave like a plain row tap.
    if (item.getPayStatus() == 0 || item.getRecordFee() == 0) {
      holder.selectIcon.setImageResource(R.mipmap.icon_select_gray);
      holder.selectIcon.setOnClickListener(onClickListener);
      holder.coverImage.setOnClickListener(onClickListener);
    } else {
      holder.selectIcon.setImageResource(item.isSelect() ? R.mipmap.icon_already_chosen : R.mipmap.icon_unselected);
      View.OnClickListener selectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Without a network, nothing is toggled, because a toggle may trigger a price request.
          if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showShort(R.string.noNet);
          } else {
            // The flag is written on the bound item and on the list entry at the derived index, so
            // the list scanned next reflects this click.
            item.setSelect(!item.isSelect());
            selectedPosition = vHolder.getLayoutPosition() - 1;
            recordList.get(selectedPosition).setSelect(item.isSelect());
            syncSelectedRecords();
            // Full refresh, since one toggle can change how every row's icon should look.
            notifyDataSetChanged();
          }
        }
      };
      holder.selectIcon.setOnClickListener(selectClick);
      holder.coverImage.setOnClickListener(selectClick);
    }

  }

  /**
   * 遍历列表，取得所有选中的课程
   */
  private void syncSelectedRecords() {
    // Ids keep a trailing comma while names have it stripped. For example, selected items with
    // sequence numbers 7 and 9 and names A and B give ids "7,9,", names "A,B" and count 2.
    String cartIds = "";
    String cartNames = "";
    boolean isSelect = false;
    int cartNum = 0;
    for (int i = 0; i < recordList.size(); i++) {
      if (recordList.get(i).isSelect()) {
        isSelect = true;
        cartIds += recordList.get(i).getSequenceNbr() + ",";
        cartNames += recordList.get(i).getRecordName() + ",";
        cartNum++;
      }
    }
    if (cartNames.length() > 0) {
      cartNames = cartNames.substring(0, cartNames.length() - 1);
    }
    // With nothing selected no request is sent. The empty-selection event is posted and the list
    // stored under "listRecordedData" plus the saved phone is replaced by an empty list.
    if (isSelect) {
      requestCombinePrice(cartIds, cartNames, cartNum);
    } else {
      EventMessage eventMessage = new EventMessage();
      eventMessage.code = 20011;
      EventBus.getDefault().post(eventMessage);
      SpManager.putListData("listRecordedData" + SpManager.getLString("phone"), new ArrayList<RecordedItem>());
    }
  }

  /**
   * 请求组合价格
   */
  private void requestCombinePrice(final String cartIds, final String cartNames, final int cartNum) {
    RecordPriceRequest recordPriceRequest = new RecordPriceRequest();
    AppConfig.FindExamInfo findExamInfo = null;
    recordPriceRequest.setExamCode(findExamInfo.findExamId);
    HttpRequestBean httpRequestBean = new HttpRequestBean();
    httpRequestBean.setRequestMethod("GET");
    // The comma-joined ids, trailing comma included, go straight into the GET path. The
    // LoadingDialog subclass passed here receives the success and failure callbacks.
    httpRequestBean.setPath("/v1/mall/MallRecordStream/recordPrice/" + cartIds);
    httpRequestBean.setBsrqBean(recordPriceRequest);
    RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(context, false) {

      @Override
      public void onSuccess(HttpResponse response) {
        try {
          // The result is parsed from its string form. recordFee becomes cartPrice, oldCartPrice
          // is fixed at "0", and the count, ids and names are passed through as strings.
          JSONObject result = new JSONObject("" + response.getResult());
          EventMessage eventMessage = new EventMessage();
          eventMessage.code = 20010;
          Map<String, String> map = new HashMap<>();
          map.put("cartPrice", result.optString("recordFee"));
          map.put("oldCartPrice", "0");
          map.put("cartNum", "" + cartNum);
          map.put("cartIds", cartIds);
          map.put("cartNames", cartNames);
          eventMessage.data = map;
          EventBus.getDefault().post(eventMessage);
        } catch (JSONException e) {
          e.printStackTrace();
          ToastUtil.showShort("组合失败，请重新组合");
          recordList.get(selectedPosition).setSelect(false);
        } finally {
          SpManager.putListData("listRecordedData" + SpManager.getLString("phone"), recordList);
          notifyDataSetChanged();
        }
      }

      @Override
      public void onFailure(int code, String msg) {
        // A 404 shows the message in a dialog and reverts and persists the row only when the user
        // confirms. Other codes revert immediately but do not rewrite the stored list.
        switch (code) {
          case 404:
            DialogUtils.showSureDialog(context, msg, "知道了", new DialogUtils.ISingleBtnDialogCallBack() {
              @Override
              public void doSure() {
                recordList.get(selectedPosition).setSelect(false);
                SpManager.putListData("listRecordedData" + SpManager.getLString("phone"), recordList);
                notifyDataSetChanged();
              }
            });
            break;
          default:
            ToastUtil.showShort(msg);
            recordList.get(selectedPosition).setSelect(false);
            notifyDataSetChanged();
            break;
        }
      }
    });
  }
}
