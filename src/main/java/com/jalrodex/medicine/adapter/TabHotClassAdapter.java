/*
 * Binds group-goods rows in a list and lets the user tick paid items that have not yet been
 * bought, to build a combined purchase. Each tick flips the item's flag. Then sendSelectedGroups
 * scans the whole list. If anything is ticked, it asks the server for a combined price and posts
 * the result over EventBus. If nothing is ticked, it posts a clear message and empties the stored
 * selection. The price callbacks undo the last tick on failure. They also write the list to
 * SpManager under a key built from the stored phone value. The field selectedPosition is shared
 * between the tap handler and those later callbacks.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.GroupClassItemBinding;
import com.jalrodex.medicine.model.GroupGoods;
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
import library.tools.commontools.CommUtil;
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

public class TabHotClassAdapter extends CommnBindRecycleAdapter<GroupGoods, GroupClassItemBinding> {

    /**
     * Kept exactly as passed to the constructor. Selection flags are read and written through this
     * list, and it is the list cached by SpManager.
     */
    private List<GroupGoods> goodsList;
    /**
     * List index of the row toggled last, computed as layout position minus one. The asynchronous
     * price callbacks read it only when they run, so they act on whichever row was toggled most
     * recently.
     */
    private int selectedPosition;

    public TabHotClassAdapter(Context ctx, int ResId, List<GroupGoods> datas) {
        super(ctx, ResId, datas);
        this.goodsList = datas;
    }

    @Override
    protected void bindData(GroupClassItemBinding binding, ItemViewHolder holder, final GroupGoods groupGoods, int pos) {

        binding.tipView.setVisibility(groupGoods.isShowTip() ? View.VISIBLE : View.GONE);
        binding.bottomLine.setVisibility(holder.getPosition() == getItemCount() ? View.GONE : View.VISIBLE);
        // Type "VIP" shows the VIP label, and type "COURSE" shows both course labels. Any other
        // type shows none of them.
        binding.vipLabel.setVisibility(TextUtils.equals(groupGoods.getGroupGoodsType(), "VIP") ? View.VISIBLE : View.GONE);
        binding.courseLabelFirst.setVisibility(TextUtils.equals(groupGoods.getGroupGoodsType(), "COURSE") ? View.VISIBLE : View.GONE);
        binding.courseLabelSecond.setVisibility(TextUtils.equals(groupGoods.getGroupGoodsType(), "COURSE") ? View.VISIBLE : View.GONE);

        GlideUtils.loadImage(context, groupGoods.getMediaUrl(), binding.coverImage, R.mipmap.head_img_defult, new GlideRoundTransform(context));
        binding.nameText.setText(groupGoods.getGroupGoodsName());
        binding.introText.setText(CommUtil.takeOut(groupGoods.getGroupGoodsIntroduce()));
        // The stored price is scaled by 0.01 before formatting, so 1990 becomes 19.9 and 0 becomes
        // 0.00. Only the "0.00" result counts as free.
        if (TextUtils.equals(NumberFormatUtil.twoDecimal(groupGoods.getGroupGoodsPrice() * 0.01), "0.00")) {
            binding.priceText.setText(R.string.freePay);
            binding.priceText.setTextColor(context.getResources().getColor(R.color.f15763));
        } else {
            // A pay status of 1 shows the yuan price. Any other status shows the purchased text in
            // gray instead.
            binding.priceText.setText(groupGoods.getPayStatus() == 1 ? "¥" + NumberFormatUtil.twoDecimal(groupGoods.getGroupGoodsPrice() * 0.01) : "已购买");
            binding.priceText.setTextColor(groupGoods.getPayStatus() == 1 ? context.getResources().getColor(R.color.f15763) : context.getResources().getColor(R.color.c8a8a8a));
        }

        binding.countText.setText(groupGoods.getBuyNum() + " 人已购买");
        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the layout position unchanged with the tag "detail", while the selection
                // handler below subtracts one from it.
                clickListener.onClick(v, holder.getLayoutPosition(), "detail");
            }
        };
        binding.getRoot().setOnClickListener(detailClickListener);
        // Items with pay status 0 or a price of 0 cannot be ticked. Their icon is gray, and
        // tapping the icon or cover opens the detail view instead.
        if (groupGoods.getPayStatus() == 0 || groupGoods.getGroupGoodsPrice() == 0) {
            binding.selectIcon.setImageResource(R.mipmap.icon_select_gray);
            binding.selectIcon.setOnClickListener(detailClickListener);
            binding.coverImage.setOnClickListener(detailClickListener);
        } else {
            binding.selectIcon.setImageResource(groupGoods.isSelect() ? R.mipmap.icon_already_chosen : R.mipmap.icon_unselected);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted on every tap, before the network check, so it fires even when the
                    // toggle is refused.
                    postMessageEvent("learning_portfolio");
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtil.showShort(R.string.noNet);
                    } else {
                        // The flag is flipped before the index is stored, and the same value is
                        // then written to the list entry at that index.
                        groupGoods.setSelect(!groupGoods.isSelect());
                        selectedPosition = holder.getLayoutPosition() - 1;
                        goodsList.get(selectedPosition).setSelect(groupGoods.isSelect());
                        // The list is redrawn before the price request starts, so the new tick
                        // state shows while the request runs.
                        notifyDataSetChanged();
                        sendSelectedGroups();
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
    private void sendSelectedGroups() {
        String sumCodeProduct = "";
        String names = "";
        int sumNum = 0;
        String type = "";
        boolean isSend = false;
        // Every ticked item is collected in list order. For ticked codes A1 and B2 the result is
        // "A1,B2," with a trailing comma kept, and the names become "X,Y," before trimming.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelect()) {
                sumCodeProduct = sumCodeProduct + goodsList.get(i).getGroupGoodsCode() + ",";
                names = names + goodsList.get(i).getGroupGoodsName() + ",";
                sumNum += 1;
                type = goodsList.get(i).getGroupGoodsType();
                isSend = true;
            }
        }
        // Only the names lose their final comma. The code string is sent with it.
        String tempNames = (names.length() > 0 ? names.substring(0, names.length() - 1) : "");
        // With exactly one ticked item, the type is that item's own type. With two or more, it
        // becomes "GROUP" whatever the items' types are.
        if (sumNum > 1) type = "GROUP";
        if (isSend) {
            fetchGroupPrice(sumCodeProduct, tempNames, sumNum, type);
        } else {
            /* 没有被选中是，发送清除通知 */
            EventMessage msg = new EventMessage();
            // Code 20001 is posted when nothing remains ticked, and the stored selection for this
            // phone key is replaced with an empty list.
            msg.code = 20001;
            EventBus.getDefault().post(msg);

            ArrayList<GroupGoods> clearData = new ArrayList<>();
            SpManager.putListData("listVedioData" + SpManager.getLString("phone"), clearData);
        }
    }

    /**
     * 获取计算的组合价格
     */
    private void fetchGroupPrice(final String sumCodeProduct, final String names, final int num, final String productType) {
        RecordPriceRequest request = new RecordPriceRequest();
        request.setExamCode(library.app.AppConfig.FindExamInfo.findExamId);
        // The group type sent is always "COURSE", regardless of the productType passed in. That
        // productType only reaches the posted map.
        request.setGroupType("COURSE");
        request.setProductCode(sumCodeProduct);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/CombinedPrice/packagePrice/");
        requestBean.setBsrqBean(request);
        RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(context, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    // The result is turned into a string before parsing. Missing keys give empty
                    // strings through optString rather than an exception.
                    JSONObject jsonObject = new JSONObject(httpResponse.getResult() + "");
                    EventMessage msg = new EventMessage();
                    msg.code = 20002;
                    Map<String, String> map = new HashMap<>();
                    map.put("cartPrice", jsonObject.optString("groupPrice"));
                    map.put("oldCartPrice", jsonObject.optString("originalPrice"));
                    map.put("cartNum", num + "");
                    map.put("cartIds", sumCodeProduct);
                    map.put("cartNames", names);
                    map.put("productType", productType);
                    // The source data comes from the most recently toggled row only, not from
                    // every ticked row.
                    map.put("cartSourceData", goodsList.get(selectedPosition).getSourceDataBase());
                    msg.data = map;
                    EventBus.getDefault().post(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort("组合失败，请重新组合");
                    // Only the last toggled row is reset. The finally block then caches the list
                    // and redraws it, on both the success path and the parse-failure path.
                    goodsList.get(selectedPosition).setSelect(false);
                } finally {
                    //缓存选择的item
                    SpManager.putListData("listVedioData" + SpManager.getLString("phone"), goodsList);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int retCode, String message) {

                switch (retCode) {
                    case 404:
                        // For 404 the tick is undone, cached and redrawn only after the user
                        // confirms the dialog.
                        DialogUtils.showSureDialog(context, message, "知道了", new DialogUtils.ISingleBtnDialogCallBack() {
                            @Override
                            public void doSure() {
                                goodsList.get(selectedPosition).setSelect(false);
                                //缓存选择的item
                                SpManager.putListData("listVedioData" + SpManager.getLString("phone"), goodsList);
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    default:
                        // For any other code the tick is undone and redrawn, but the cached list
                        // is not rewritten here.
                        ToastUtil.showShort(message);
                        goodsList.get(selectedPosition).setSelect(false);
                        notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
