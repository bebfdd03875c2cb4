/*
 * Binds the item_industry view tree: a header row with icon, name and arrow above a nested
 * ListView, all found by id. setItem and setVariable(7) store an ExamTreeResponse.ExamTreeNode.
 * Neither marks a dirty bit nor requests a rebind, so storing an item does not by itself start a
 * binding pass. invalidateAll sets the only dirty bit, and executeBindings clears it without
 * touching any view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ExamTreeResponse;

/**
 * Binding for item_industry, an industry of the tree with its exams; IndustryAdapter fills it.
 */
public class IndustryHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.industryName, 3);
        sViewsWithIds.put(R.id.arrow, 4);
        // Slots 1 to 5 follow this order, and the casts in the constructor depend on it.
        sViewsWithIds.put(R.id.childList, 5);
    }

    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView industryName;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final ListView childList;

    @Nullable
    private ExamTreeResponse.ExamTreeNode item;

    // runtime
    private long dirtyFlags = -1L;

    public IndustryHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.header = (LinearLayout) bindings[1];
        this.icon = (ImageView) bindings[2];
        this.industryName = (TextView) bindings[3];
        this.arrow = (ImageView) bindings[4];
        this.childList = (ListView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pass as pending; 2 is the value used here.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidateAll and the next binding pass.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 7) {
            // A value of another type makes the cast throw ClassCastException; null is accepted.
            setItem((ExamTreeResponse.ExamTreeNode) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ExamTreeResponse.ExamTreeNode item) {
        // Only stores the node; dirtyFlags, rebind scheduling and listeners are left as they are,
        // so hasPendingBindings is unchanged by this call.
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, so no view is touched.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static IndustryHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from item_industry, or already bound here.
        if (!"layout/item_industry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IndustryHolder(bindingComponent, view);
    }
}
