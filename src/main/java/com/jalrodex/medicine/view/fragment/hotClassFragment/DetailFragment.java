/*
 * Shows a course's description through a GroupGoodsDetailPresenter. The product values given at
 * construction are kept in fields and passed to getProductDetail each time refreshData runs: first
 * from initView, and later from any caller.
 */
package com.jalrodex.medicine.view.fragment.hotClassFragment;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.GroupGoodsDetailPresenter;

import library.view.BaseFragment;

/**
 * The description page of a course: name, teacher, introduction, price and its web page.
 */
public class DetailFragment extends BaseFragment<GroupGoodsDetailPresenter> {
    /**
     * These values are set only by the constructor, so every refresh reloads the same product.
     */
    private String productCode, productName, from, sourceDataBase, productExam, groupGoodsType;

    public DetailFragment(String productCode, String productName, String from, String sourceDataBase, String productExam, String groupGoodsType) {
        this.productCode = productCode;
        this.productName = productName;
        this.from = from;
        this.sourceDataBase = sourceDataBase;
        this.productExam = productExam;
        this.groupGoodsType = groupGoodsType;
    }

    @Override
    protected void initView() {
        viewModel.bind.pictures.setAdapter(viewModel.getAdapter());
        refreshData();
    }

    public void refreshData() {
        // Does nothing while the view model is null, so a caller may ask for a refresh at any time
        // without a null dereference.
        if (viewModel != null) viewModel.getProductDetail(productCode, productName, sourceDataBase, productExam, groupGoodsType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_goods_detail;
    }

    @Override
    protected Class<GroupGoodsDetailPresenter> getViewModelClass() {
        return GroupGoodsDetailPresenter.class;
    }
}
