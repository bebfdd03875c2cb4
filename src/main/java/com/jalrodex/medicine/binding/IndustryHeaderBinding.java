/*
 * Binds the industry_header view tree, a LinearLayout and a FilterFlowLayout found by id, with no
 * variables. setVariable declines every id and onFieldChange declines every change. The only state
 * is the dirty flag, set by invalidateAll and cleared by executeBindings. No view property is
 * written, so the two views are filled through their public fields.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.jalrodex.medicine.tools.widget.FilterFlowLayout;

import com.jalrodex.medicine.R;

/**
 * Binding for industry_header, the common exams above the industry tree.
 */
public class IndustryHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hotTestContainer, 1);
        // The container takes slot 1 and the flow layout slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.hotTestFlow, 2);
    }

    @NonNull
    public final LinearLayout hotTestContainer;
    @NonNull
    public final FilterFlowLayout hotTestFlow;

    // runtime
    private long dirtyFlags = -1L;

    public IndustryHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so no change notification reaches this binding.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.hotTestContainer = (LinearLayout) bindings[1];
        this.hotTestFlow = (FilterFlowLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Apart from the initial -1, 2 is the only nonzero value set; any nonzero value means
            // a pass is pending.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the lock pairs with the locked writes in invalidateAll and
            // executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is declined.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a pass does, so hasPendingBindings returns false
            // afterwards.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static IndustryHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an unbound view inflated from industry_header passes this check.
        if (!"layout/industry_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IndustryHeaderBinding(bindingComponent, view);
    }
}
