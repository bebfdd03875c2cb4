/*
 * Binds the closing row of the news list. It maps the root and its bottomText view and holds the
 * ConsultingInfo set under variable id 7. setItem and invalidateAll mark dirtyFlags and schedule a
 * pass, and executeBindings reads and clears those flags under the object lock.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ConsultingInfo;

/**
 * The closing row of the news list.
 */
public class ConsultingBottomBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // bottomText fills slot 1 of the two slots mapBindings returns; slot 0 is the root.
        sViewsWithIds.put(R.id.bottomText, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView bottomText;
    @Nullable
    private ConsultingInfo item;
    /**
     * Bit 1 marks a new item and bit 8 an invalidation; -1 keeps every bit set until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ConsultingBottomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so the value left is exactly 8 whatever bits were set
            // before.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 7:
                // The cast throws ClassCastException when id 7 carries an object that is not a
                // ConsultingInfo.
                setItem((ConsultingInfo) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable ConsultingInfo item) {
        // The item is not registered as observed, so changes inside it reach this binding only
        // through another setItem; onFieldChange returns false to match.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing together under the lock makes hasPendingBindings false after
            // the pass, while a setItem arriving later sets its bit again.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ConsultingBottomBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged as tab_find_bottom's marker throws before any view is mapped.
        if (!"layout/tab_find_bottom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ConsultingBottomBinding(bindingComponent, view);
    }
}
