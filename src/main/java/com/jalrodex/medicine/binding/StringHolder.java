/*
 * Binds a single-view row layout that has no named children, only its root, to a String variable.
 * setViewModel stores the string and schedules a rebind. executeBindings consumes the pending
 * flags without writing to any view. The class keeps the same dirty-flag protocol as the other
 * bindings, with bit 1 for a new value and bit 2 for a full refresh.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalrodex.medicine.R;

/**
 * Binding for one blank row of the question-bank empty list (item_tk_empty).
 */
public class StringHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Left empty in the static block, because the layout exposes no view by id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
    }

    @Nullable
    private String viewModel;
    /**
     * Bit 1 marks a new string and bit 2 marks a full refresh; invalidateAll replaces the -1 start
     * value.
     */
    private long dirtyFlags = -1L;

    public StringHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Only one entry, the root; the array is not kept, because no child field exists.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-refresh bit 2 (0x2).
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returning from inside the synchronized block still reads the flags under the lock.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 7 is the string variable; a non-String value throws on the cast.
        if (7 == variableId) {
            setViewModel((String) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable String viewModel) {
        // A String cannot be observed, so nothing is registered and later changes need a new call.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                // Slot 0 is never registered here, so this branch is not reached through the base
                // class.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reads and resets the flags atomically under the lock so a concurrent setViewModel is
            // not lost.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static StringHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A null tag fails the equals check instead of throwing NullPointerException; a wrong tag
        // throws RuntimeException.
        if (!"layout/item_tk_empty_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new StringHolder(bindingComponent, root);
    }
}
