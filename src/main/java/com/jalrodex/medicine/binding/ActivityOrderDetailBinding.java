/*
 * Binds the order-detail layout, whose only bound part is the included base_title. Setting an
 * OrderDetailPresenter marks one dirty bit and requests a rebind. executeBindings later clears the
 * bit, hands the presenter to the title and runs the title's bindings. invalidateAll and
 * hasPendingBindings also cover the title, so the two bindings behave as one unit.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.OrderDetailPresenter;

/**
 * Binding for activity_order_detail. Order detail: the title only.
 */
public class ActivityOrderDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two slots: 0 for the root and 1 for the title; no view has an id of its own to bind.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final BaseTitleBinding baseTitle;

    @Nullable
    private OrderDetailPresenter viewModel;
    /**
     * Starts with all bits set; the constructor's invalidateAll leaves only bit 1.
     */
    private long dirtyFlags = -1L;

    public ActivityOrderDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.baseTitle = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.baseTitle);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces a first pass, so the title receives the presenter even before any setViewModel
        // call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        baseTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 17 returns false.
        if (variableId == 17) {
            setViewModel((OrderDetailPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable OrderDetailPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final OrderDetailPresenter viewModel;
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // Pushes the snapshot taken under the lock rather than the live field, so a concurrent
        // setter cannot swap the presenter partway through the pass.
        baseTitle.setViewModel(viewModel);
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag marks the root of activity_order_detail; any other view throws.
        if (!"layout/activity_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderDetailBinding(bindingComponent, view);
    }
}
