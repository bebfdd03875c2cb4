/*
 * Binds an included tip layout holding one text view. The root itself is kept as tipLayout from
 * slot 0, and tipText is found by id at slot 1. The base class is told of one observed field, and
 * onFieldChange sets bit 0x1 for field 0. setVariable accepts nothing and the pass only takes and
 * clears the flags, so the tip text is set by callers.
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

/**
 * Binding for an included tip (no network / empty list).
 */
public class TipLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tipText, 1);
    }

    @NonNull
    public final View tipLayout;
    @NonNull
    public final TextView tipText;
    /**
     * Bit 0x2 is the full refresh set by invalidateAll and bit 0x1 is set by onFieldChange. The
     * value is -1 until the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public TipLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields the base class reserves; onFieldChange
        // refers to it as field 0.
        super(bindingComponent, root, 1);
        // Two slots: the root at 0 and tipText at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        // The root: an <include> gives it the include's id, so it is not looked up by id.
        this.tipLayout = (View) bindings[0];
        this.tipText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change was handled, and it then requests a
            // rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock makes hasPendingBindings false once the
            // pass ends.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static TipLayoutBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact marker; otherwise a RuntimeException is thrown and no
        // binding is made.
        if (!"layout/layout_tip_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TipLayoutBinding(bindingComponent, root);
    }
}
