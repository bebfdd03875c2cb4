/*
 * Maps a row of a LinearLayout root and one TextView and holds a String item. setItem stores the
 * string and schedules a rebind, but executeBindings only consumes the pending flags, so the
 * TextView shows what callers write through the public textView field. The dirty-flag protocol
 * matches the sibling row bindings: bit 1 for a new item and 8 for a full refresh.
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

/**
 * A row that shows one text.
 */
public class SubjectItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // textView takes slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.textView, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView textView;
    @Nullable
    private String item;
    /**
     * -1 is replaced by 8 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public SubjectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Two entries: the root and the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag from the root so only the binding tag that setRootTag adds stays on
        // it.
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment discards earlier bits in favour of the full-refresh bit.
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
            // 7 is the item variable; a non-String value throws on the cast.
            case 7:
                setItem((String) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable String item) {
        // Strings are not observable, so nothing is registered and each new text needs another
        // setItem call.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // baseTilte (3) or a whole-object change (0) of the observed variable.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are cleared atomically with the read under the lock.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static SubjectItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException.
        if (!"layout/item_subject_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubjectItemBinding(bindingComponent, view);
    }
}
