/*
 * Shows a teaching aid through a ProductDetailPresenter. initView attaches the picture adapter and
 * loads the product. onDataUpdate redraws the pictures when the presenter reports back, and
 * getStock lets the host read the stock left.
 */
package com.jalrodex.medicine.view.fragment.hotTeachFragment;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProductDetailPresenter;

import library.view.BaseFragment;

/**
 * The detail page of a teaching aid: pictures, name, teacher, price and the stock left.
 */
public class TeachDetailFragment extends BaseFragment<ProductDetailPresenter> {
    private String productCode, productName, sourceDataBase;

    public TeachDetailFragment(String productCode, String productName, String sourceDataBase) {
        this.productCode = productCode;
        this.productName = productName;
        this.sourceDataBase = sourceDataBase;
    }

    @Override
    protected void initView() {
        viewModel.bind.pictures.setAdapter(viewModel.getAdapter());
        viewModel.getProductDetail(productCode, productName, sourceDataBase);
    }

    @Override
    public <T> void onDataUpdate(T pictureCount) {
        // The argument is not read: any update redraws the whole picture list, and nothing happens
        // while the view model is null.
        if (viewModel != null) viewModel.bind.pictures.getAdapter().notifyDataSetChanged();
    }

    public int getStock() {
        // Returns 0 while the view model is null, so the caller sees no stock instead of a null
        // dereference.
        return viewModel == null ? 0 : viewModel.getSuppCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teach_detail;
    }

    @Override
    protected Class<ProductDetailPresenter> getViewModelClass() {
        return ProductDetailPresenter.class;
    }
}
