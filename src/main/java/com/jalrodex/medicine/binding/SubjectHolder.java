/*
 * Maps a subject row layout into its LinearLayout root, an inner LinearLayout and the name
 * TextView, and holds an observable ExamInfo. setItem registers the item in slot 0 and schedules a
 * rebind, and item events with field 0 or 3 re-flag it through onFieldChange. executeBindings only
 * takes and clears the flags, so the name text comes from whoever writes nameText. bind requires
 * the root tag layout/item_subject_list_0.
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
import com.jalrodex.medicine.model.ExamInfo;

/**
 * A subject row of the subject list: the name in its row.
 */
public class SubjectHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // itemRoot is slot 1 and nameText is slot 2; slot 0 is the outer root.
        sViewsWithIds.put(R.id.itemRoot, 1);
        sViewsWithIds.put(R.id.nameText, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout itemRoot;
    @NonNull
    public final TextView nameText;
    @Nullable
    private ExamInfo item;
    /**
     * Bit 1 marks a new or changed item and 8 marks a full refresh; invalidateAll replaces -1
     * during construction.
     */
    private long dirtyFlags = -1L;

    public SubjectHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three entries: the outer root, itemRoot and nameText.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root before setRootTag stores the binding there.
        this.rootLayout.setTag(null);
        this.itemRoot = (LinearLayout) bindings[1];
        this.nameText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-refresh bit 8.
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
            // 7 is the item variable; a value that is not an ExamInfo throws on the cast.
            case 7:
                setItem((ExamInfo) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable ExamInfo item) {
        // Registration means ExamInfo change events arrive at onFieldChange with localFieldId 0;
        // null unregisters.
        updateRegistration(0, item);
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
            // True lets the base class request a rebind for the event.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing under one lock keeps changes that arrive during the pass.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static SubjectHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A wrong or null tag throws RuntimeException.
        if (!"layout/item_subject_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubjectHolder(bindingComponent, view);
    }
}
