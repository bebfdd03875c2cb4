/*
 * Backs a teaching-material detail screen with one fragment page and a buy button. getAdapter
 * creates the TeachDetailFragment once from productCode, productName and sourceDataBase, so the
 * host sets those fields first. nowGet then checks that fragment's stock before routing the user.
 * setTitle needs originalPrice set and shows it after a yuan sign.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.TeachDetailBinding;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SureOrderActivity;
import com.jalrodex.medicine.view.fragment.hotTeachFragment.TeachDetailFragment;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;

public class TeachDetailPresenter extends BaseViewModel<TeachDetailBinding> {

    private List<Fragment> fragments = new ArrayList<>();
    private CommPagerFragmentAdapter fragmentAdapter;
    public String originalPrice;
    private TeachDetailFragment teachDetailFragment;
    public String productCode;
    public String teacherName;
    public String productName;
    public String sourceDataBase;
    public String from;

    public void setTitle() {
        setBaseTilte(R.string.contactDetailjf);
        // Concatenation gives "¥null" if originalPrice was never set.
        bind.tvPrice.setText("¥" + originalPrice);
    }

    public CommPagerFragmentAdapter getAdapter(FragmentManager fragmentManager) {
        if (fragmentAdapter == null) {
            // Created only on the first call; later calls return the same adapter and ignore
            // changed fields.
            teachDetailFragment = new TeachDetailFragment(productCode, productName, sourceDataBase);
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fragmentManager, fragments);
            fragments.add(teachDetailFragment);
        }
        return fragmentAdapter;
    }

    public void nowGet(View view) {
        // Stock of 0 or less blocks the tap with a toast. Before getAdapter has run the fragment
        // is null, so the stock check is skipped and the tap goes on.
        if (teachDetailFragment != null && teachDetailFragment.getStock() <= 0) {
            ToastUtil.showShort("该商品已经没有库存了");
        } else {
            Intent intent = new Intent();
            // Tourists go to LoginActivity with isToMain set and everyone else goes to
            // SureOrderActivity. Both get the same product extras, with SureOrderType 1 and
            // groupGoodsType "SUPP".
            if (TextUtils.equals("" + SpManager.getLString("touristUser"), "true")) {
                intent.putExtra("isToMain", true);
                intent.setClass(mContext, LoginActivity.class);
            } else {
                intent.setClass(mContext, SureOrderActivity.class);
            }

            intent.putExtra("productCode", productCode);
            intent.putExtra("productName", productName);
            intent.putExtra("SureOrderType", 1);
            intent.putExtra("groupGoodsType", "SUPP");
            intent.putExtra("sourceDataBase", sourceDataBase);
            updataView.navigateTo(intent, false);
            // Counted only when the stock check passes, unlike the detail presenter, which counts
            // every tap.
            doCount("mall_order");
        }

    }

    public void onBackBtnClick(View view) {
        updataView.finishPage();
    }
}
