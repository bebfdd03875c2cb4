/*
 * Binds the order header layout: two address text views, the order number and the creation time. A
 * SureOrderViewModel set through setVariable or setViewModel is copied out under the binding's
 * lock on each pass. Taps on the address and no-address views are then routed to the model's
 * hasAddress and noAddress methods. The order number and time views are only exposed as fields,
 * and nothing here writes their text.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SureOrderViewModel;

/**
 * Binding for header_sure_orde. The order header: the delivery address (tap to choose), the order number and its time.
 */
public class SureOrderHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // addressText comes from the view with id hasAddress and noAddressText from noAddress, so
        // the field names differ from the ids.
        sViewsWithIds.put(R.id.hasAddress, 1);
        sViewsWithIds.put(R.id.noAddress, 2);
        sViewsWithIds.put(R.id.orderNumber, 3);
        sViewsWithIds.put(R.id.createTime, 4);
    }

    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView noAddressText;
    @NonNull
    public final TextView orderNumber;
    @NonNull
    public final TextView createTime;

    /**
     * Written by setViewModel outside the lock but read inside it by executeBindings, which then
     * works only with its local copy.
     */
    @Nullable
    private SureOrderViewModel viewModel;
    private long dirtyFlags = -1L;

    public SureOrderHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.addressText = (TextView) bindings[1];
        this.noAddressText = (TextView) bindings[2];
        this.orderNumber = (TextView) bindings[3];
        this.createTime = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the only variable id this binding takes. Any other id returns false so the caller
        // knows it was not consumed, and a value of another type throws ClassCastException at the
        // cast.
        if (variableId == 17) {
            setViewModel((SureOrderViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SureOrderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing bit 1 marks the binding dirty without clearing other bits. requestRebind then
            // schedules the pass that installs the new model's listeners.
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
        final SureOrderViewModel viewModel;
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // With a null model no listener is set, so any listeners installed for an earlier model
        // stay attached.
        if (viewModel != null) {
            // Each lambda captures the local copy, so a model set later reaches these views only
            // after the next pass replaces the listeners.
            addressText.setOnClickListener(v -> viewModel.hasAddress(v));
            noAddressText.setOnClickListener(v -> viewModel.noAddress(v));
        }
    }

    @NonNull
    public static SureOrderHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/header_sure_orde_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SureOrderHeaderBinding(bindingComponent, view);
    }
}
