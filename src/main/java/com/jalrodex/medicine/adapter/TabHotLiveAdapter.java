/*
 * Binds live-stream rows, showing price, seat or learner counts, the time window and a status
 * badge. It lets the user tick paid, open streams to build a combined purchase. Ticking flips the
 * item's flag and calls sendSelectedLives. That method either requests a combined live price and
 * posts it over EventBus, or posts a clear message and empties the stored selection. The callbacks
 * of that request undo the last tick on failure and cache the list through SpManager. As in the
 * group adapter, the selectedPosition field links the tap to the later callbacks.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.LiveItemBinding;
import com.jalrodex.medicine.model.LiveItem;
import com.jalrodex.medicine.request.RecordPriceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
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
 * 直播首页适配器
 */

public class TabHotLiveAdapter extends CommnBindRecycleAdapter<LiveItem, LiveItemBinding> {

    /**
     * Kept exactly as passed to the constructor. Selection flags are read and written through this
     * list, and it is the list that is cached.
     */
    private List<LiveItem> liveList;
    /**
     * List index of the last toggled row, as layout position minus one. The price callbacks read
     * it only when they run.
     */
    private int selectedPosition;

    public TabHotLiveAdapter(Context ctx, int ResId, List<LiveItem> datas) {
        super(ctx, ResId, datas);
        this.liveList = datas;
    }

    @Override
    protected void bindData(LiveItemBinding binding, ItemViewHolder holder, final LiveItem liveItem, int pos) {

        String startTime = liveItem.getApplyStartTime();
        String endTime = liveItem.getApplyEndTime();
        String timeFormat = "";
        // Both times need at least 19 characters so the fixed substring offsets stay in range.
        // Otherwise the time text stays empty.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && startTime.length() > 18 && endTime.length() > 18) {
            // For times laid out as yyyy-MM-dd HH:mm:ss, this keeps "MM-dd HH:mm" with dashes
            // turned into dots. A leading zero on the month is then dropped, and the end time's
            // "HH:mm" is appended after a dash, giving "M.dd HH:mm-HH:mm".
            timeFormat = startTime.substring(5, startTime.length() - 3).replace("-", ".");
            timeFormat = timeFormat.startsWith("0") ? timeFormat.substring(1, timeFormat.length()) : timeFormat;
            timeFormat += "-" + endTime.substring(11, endTime.length() - 3);

        }
        // The fee is scaled by 0.01, and only a "0.00" result counts as free. Free rows choose the
        // count text by status: remaining seats before start, the watch limit as learners once
        // over or disabled, otherwise current learners plus remaining seats.
        if (TextUtils.equals(NumberFormatUtil.twoDecimal(liveItem.getLiveFee() * 0.01), "0.00")) {
            binding.priceText.setText(R.string.freePay);
            binding.priceText.setTextColor(context.getResources().getColor(R.color.c343434));
            if (TextUtils.equals(liveItem.getLiveStatus(), "NOT_STARTED"))
                binding.countText.setText("共有" + liveItem.getSurplusNum() + "个名额");
            else if (TextUtils.equals(liveItem.getLiveStatus(), "LIVE_OVER") || TextUtils.equals(liveItem.getLiveStatus(), "DISABLED"))
                binding.countText.setText(liveItem.getWatchLimit() + "人已学习");
            else
                binding.countText.setText(liveItem.getLearnNum() + "人正在学习" + "剩余" + liveItem.getSurplusNum() + "个名额");
        } else {
            // A pay status of 1 shows the yuan fee in red. Any other status shows the purchased
            // text in gray.
            binding.priceText.setText(liveItem.getPayStatus() == 1 ? "¥" + NumberFormatUtil.twoDecimal(liveItem.getLiveFee() * 0.01) : "已购买");
            binding.priceText.setTextColor(liveItem.getPayStatus() == 1 ? context.getResources().getColor(R.color.f15454) : context.getResources().getColor(R.color.c999999));
            // Paid rows show current learners while streaming or discontinued, and the buyer count
            // in every other status.
            if (TextUtils.equals(liveItem.getLiveStatus(), "LIVE_STREAMING") || TextUtils.equals(liveItem.getLiveStatus(), "LIVE_DISCONTINUE"))
                binding.countText.setText(liveItem.getLearnNum() + "人正在学习");
            else
                binding.countText.setText(liveItem.getBuyNum() + "人已购买");
        }

        GlideUtils.loadImage(context, liveItem.getLiveCoverUrl(), binding.coverImage, R.drawable.comm_full_dcdcdc_bg, new GlideRoundTransform(context));
        binding.nameText.setText(liveItem.getLiveName());
        binding.timeText.setText(timeFormat);
        // The badge is INVISIBLE rather than GONE for other statuses, so it keeps its space in the
        // layout.
        binding.statusText.setVisibility(TextUtils.equals(liveItem.getLiveStatus(), "LIVE_STREAMING")
                || TextUtils.equals(liveItem.getLiveStatus(), "LIVE_DISCONTINUE")
                || TextUtils.equals(liveItem.getLiveStatus(), "LIVE_OVER") ? View.VISIBLE : View.INVISIBLE);
        // "LIVE_OVER" gets the gray outline and the ended text. Streaming and discontinued both
        // show the live text.
        binding.statusText.setBackgroundResource(TextUtils.equals(liveItem.getLiveStatus(), "LIVE_OVER") ? R.drawable.comm_empty_999_cir_bg : R.drawable.comm_empty_4c77ff_cir_bg);
        binding.statusText.setTextColor(TextUtils.equals(liveItem.getLiveStatus(), "LIVE_OVER") ? context.getResources().getColor(R.color.c999999) : context.getResources().getColor(R.color.header_top_bg));
        binding.statusText.setText(TextUtils.equals(liveItem.getLiveStatus(), "LIVE_OVER") ? "已结束" : "直播中");

        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the group adapter, the detail click here passes layout position minus
                // one, tagged "itemClick".
                clickListener.onClick(v, holder.getLayoutPosition() - 1, "itemClick");
            }
        };
        binding.getRoot().setOnClickListener(detailClickListener);

        // A row cannot be ticked if it is unpaid (status 0), free, over or disabled. Its icon is
        // gray, and taps open the detail view instead.
        if (liveItem.getPayStatus() == 0 || liveItem.getLiveFee() == 0
                || TextUtils.equals(liveItem.getLiveStatus(), "LIVE_OVER") || TextUtils.equals(liveItem.getLiveStatus(), "DISABLED")) {
            binding.selectIcon.setImageResource(R.mipmap.icon_select_gray);
            binding.selectIcon.setOnClickListener(detailClickListener);
            binding.coverImage.setOnClickListener(detailClickListener);
        } else {
            binding.selectIcon.setImageResource(liveItem.isSelect() ? R.mipmap.icon_already_chosen : R.mipmap.icon_unselected);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtil.showShort(R.string.noNet);
                    } else {
                        // The flag is flipped before the index is stored. The list entry at that
                        // index then receives the same value.
                        liveItem.setSelect(!liveItem.isSelect());
                        selectedPosition = holder.getLayoutPosition() - 1;
                        liveList.get(selectedPosition).setSelect(liveItem.isSelect());
                        // The selection is sent before the redraw here, which is the reverse of
                        // the order in the group adapter.
                        sendSelectedLives();
                        notifyDataSetChanged();
                    }
                }
            };
            binding.selectIcon.setOnClickListener(listener);
            binding.coverImage.setOnClickListener(listener);
        }
    }

    /**
     * 选择好后需要去支付，发送组合的商品
     */
    private void sendSelectedLives() {
        String sumCodeProduct = "";
        String names = "";
        int sumNum = 0;
        boolean isSend = false;
        for (int i = 0; i < liveList.size(); i++) {
            if (liveList.get(i).isSelect()) {
                // Sequence numbers are joined with a trailing comma, so ticked 7 and 9 give
                // "7,9,". Names are trimmed afterwards, giving "X,Y".
                sumCodeProduct = sumCodeProduct + liveList.get(i).getSequenceNbr() + ",";
                names = names + liveList.get(i).getLiveName() + ",";
                sumNum += 1;
                isSend = true;
            }
        }
        String tempNames = (names.length() > 0 ? names.substring(0, names.length() - 1) : "");
        if (isSend) {
            fetchLivePrice(sumCodeProduct, tempNames, sumNum);
        } else {
            /*没有被选中是，发送清除通知*/
            EventMessage msg = new EventMessage();
            // Code 20008 is posted when nothing remains ticked, and the stored live selection for
            // this phone key is cleared.
            msg.code = 20008;
            EventBus.getDefault().post(msg);

            ArrayList<LiveItem> clearData = new ArrayList<>();
            SpManager.putListData("listLivedData" + SpManager.getLString("phone"), clearData);
        }
    }


    /**
     * 获取计算的组合价格
     */
    private void fetchLivePrice(final String sumCodeProduct, final String names, final int num) {
        RecordPriceRequest request = new RecordPriceRequest();
        // Only the exam code goes into the request bean. The selected sequence numbers are
        // appended to the path below, trailing comma included.
        request.setExamCode(library.app.AppConfig.FindExamInfo.findExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/MallLiveStream/livePrice/" + sumCodeProduct);
        requestBean.setBsrqBean(request);
        RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(context, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    // The combined price is read from "liveFee", and the old price is always "0".
                    // Unlike the group map, no product type or source data is added.
                    JSONObject jsonObject = new JSONObject(httpResponse.getResult() + "");
                    EventMessage msg = new EventMessage();
                    msg.code = 20009;
                    Map<String, String> map = new HashMap<>();
                    map.put("cartPrice", jsonObject.optString("liveFee"));
                    map.put("oldCartPrice", "0");
                    map.put("cartNum", num + "");
                    map.put("cartIds", sumCodeProduct);
                    map.put("cartNames", names);
                    msg.data = map;
                    EventBus.getDefault().post(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort("组合失败，请重新组合");
                    // Only the last toggled row is unticked. The finally block caches and redraws
                    // on both the success path and the parse-failure path.
                    liveList.get(selectedPosition).setSelect(false);
                } finally {
                    //缓存选择的item
                    SpManager.putListData("listLivedData" + SpManager.getLString("phone"), liveList);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int retCode, String message) {

                switch (retCode) {
                    case 404:
                        // For 404 the tick is undone, cached and redrawn only once the user
                        // confirms the dialog.
                        DialogUtils.showSureDialog(context, message, "知道了", new DialogUtils.ISingleBtnDialogCallBack() {
                            @Override
                            public void doSure() {
                                liveList.get(selectedPosition).setSelect(false);
                                //缓存选择的item
                                SpManager.putListData("listLivedData" + SpManager.getLString("phone"), liveList);
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    default:
                        // Any other failure code unticks the last row and redraws it, without
                        // rewriting the cached list.
                        ToastUtil.showShort(message);
                        liveList.get(selectedPosition).setSelect(false);
                        notifyDataSetChanged();
                        break;
                }


            }
        });
    }


}
