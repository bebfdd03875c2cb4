/*
 * Binds the pay-type footer layout and exposes its radio group and three radio buttons as public
 * fields, with no data variables. The constructor uses the id table in the static block to fill a
 * five-slot array of views from the tree, tags the root and schedules a first binding pass.
 * setVariable rejects every id and executeBindings only clears dirtyFlags, so the choice of pay
 * type is read by callers straight from payGroup.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.jalrodex.medicine.R;

/**
 * Binding for footer_sure_orde. The pay type choice: WeChat, Alipay or member balance.
 */
public class SureOrderFooterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry sends a view id to its slot in the array that mapBindings fills. Slot 0 is
        // the root, so the largest slot (4) plus one gives the size 5 passed in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payGroup, 1);
        sViewsWithIds.put(R.id.weixin, 2);
        sViewsWithIds.put(R.id.zfb, 3);
        sViewsWithIds.put(R.id.hym, 4);
    }

    @NonNull
    public final RadioGroup payGroup;
    @NonNull
    public final RadioButton weixin;
    @NonNull
    public final RadioButton zfb;
    @NonNull
    public final RadioButton hym;
    /**
     * Starts with every bit set (-1), so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public SureOrderFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.payGroup = (RadioGroup) bindings[1];
        this.weixin = (RadioButton) bindings[2];
        this.zfb = (RadioButton) bindings[3];
        this.hym = (RadioButton) bindings[4];
        ((View) bindings[0]).setTag(null);
        // The root's plain tag held the layout marker that bind checks and is cleared just above.
        // setRootTag then attaches this binding to the root so it can be found from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Schedules executeBindings rather than running it now. hasPendingBindings stays true
        // until that pass resets the flags.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static SureOrderFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The marker must match exactly. A view with another tag, or with none, makes equals
        // return false and the call throws; with no tag the message ends in "null".
        if (!"layout/footer_sure_orde_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SureOrderFooterBinding(bindingComponent, view);
    }
}
