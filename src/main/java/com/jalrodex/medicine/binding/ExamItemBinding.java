/*
 * Binds one exam row: the root LinearLayout, a selectedMark view and an examName TextView, all
 * reached through one mapBindings pass. setItem keeps an ExamItem for the row. invalidateAll and
 * executeBindings set and clear a single dirty value, and bind checks the examzbitemselect_item
 * layout tag.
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
import com.jalrodex.medicine.model.ExamItem;

/**
 * Binding for examzbitemselect_item, an exam row of a group; ExamNameAdapter fills it.
 */
public class ExamItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectedMark, 1);
        // selectedMark and examName go to slots 1 and 2 by id; slot 0 is the root.
        sViewsWithIds.put(R.id.examName, 2);
    }

    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final View selectedMark;
    @NonNull
    public final TextView examName;

    @Nullable
    private ExamItem item;

    // runtime
    private long dirtyFlags = -1L;

    public ExamItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.itemLayout = (LinearLayout) bindings[0];
        // Clears the layout's binding marker on the root; setRootTag then stores this binding
        // there.
        this.itemLayout.setTag(null);
        this.selectedMark = (View) bindings[1];
        this.examName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit; hasPendingBindings reports it until executeBindings runs.
            dirtyFlags = 2L;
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
        // 7 is the item id; an object of another type under this id throws ClassCastException.
        if (variableId == 7) {
            setItem((ExamItem) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ExamItem item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing makes hasPendingBindings return false; no view is written here.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ExamItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from any other layout raises a RuntimeException before its children are
        // cast.
        if (!"layout/examzbitemselect_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamItemBinding(bindingComponent, view);
    }
}
