/*
 * Binds one exam entry inside an industry of the exam tree: a root view and a nameView TextView
 * found by id. setItem keeps an ExamTreeResponse.ExamTreeNode.ExamItem. invalidateAll,
 * hasPendingBindings and executeBindings only set, read and clear one dirty value, and bind checks
 * the item_child_industry layout tag.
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
import com.jalrodex.medicine.model.ExamTreeResponse;

/**
 * Binding for item_child_industry, an exam inside an industry of the tree; ExamItemAdapter fills it.
 */
public class ExamItemHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // nameView is mapped by id to slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.nameView, 1);
    }

    @NonNull
    public final TextView nameView;

    @Nullable
    private ExamTreeResponse.ExamTreeNode.ExamItem item;

    // runtime
    private long dirtyFlags = -1L;

    public ExamItemHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are tracked.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.nameView = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 marks a full refresh, pending until executeBindings clears it.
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
        // 7 is the item id, as in the other row bindings; other ids return false.
        if (variableId == 7) {
            setItem((ExamTreeResponse.ExamTreeNode.ExamItem) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ExamTreeResponse.ExamTreeNode.ExamItem item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The reset happens under the same lock that hasPendingBindings reads.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ExamItemHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views of any other layout are rejected before the constructor casts their children.
        if (!"layout/item_child_industry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamItemHolder(bindingComponent, view);
    }
}
