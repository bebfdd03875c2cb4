/*
 * Binds an included title bar whose title and right-hand button text views are found by id at
 * slots 1 and 2. It reserves one observed field, and its onFieldChange sets bit 0x1 for field 0.
 * setVariable takes no variables and executeBindings only clears the flags. Title text and button
 * behavior are therefore set by callers through the public fields.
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
 * Binding for an included title bar: back, the title and a right-hand button.
 */
public class TitleBarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the largest slot (2) plus one gives the size 3 passed to
        // mapBindings.
        viewsWithIds.put(R.id.base_title, 1);
        viewsWithIds.put(R.id.rightButton, 2);
    }

    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final TextView rightButton;
    private long dirtyFlags = -1L;

    public TitleBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields, which onFieldChange refers to as field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.baseTitle = (TextView) bindings[1];
        this.rightButton = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full refresh sets bit 0x2, apart from the 0x1 bit that onFieldChange sets.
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
            // Returning true makes the base class request a rebind for this change.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed together, so hasPendingBindings reports false after
            // the pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/layout_title_bar_0".equals(root.getTag())) {
            // The root must carry this exact marker; a different tag, or none, throws before a
            // binding is created.
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TitleBarBinding(bindingComponent, root);
    }
}
