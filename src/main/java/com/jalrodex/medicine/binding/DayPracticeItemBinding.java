/*
 * Binds one paper row: a root LinearLayout and a paperName TextView found through mapBindings.
 * setItem stores a Paper, marks bit 1 and asks for a rebind, while invalidateAll marks bit 2.
 * executeBindings takes and clears both bits under the lock and tests them against mask 3. bind
 * accepts only a view tagged with the item_tab_daypractice_layout layout.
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
import com.jalrodex.medicine.model.Paper;

/**
 * Binding for item_tab_daypractice_layout, one paper of a day.
 */
public class DayPracticeItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // paperName is looked up by id into slot 1.
        viewsWithIds.put(R.id.paperName, 1);
    }

    @NonNull
    public final TextView paperName;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private Paper item;

    /**
     * Bit 1 is the item and bit 2 is the full invalidation.
     */
    private long dirtyFlags = -1L;

    public DayPracticeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.paperName = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout's binding marker on the root; setRootTag then stores this binding
        // there.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing folds any earlier bit 1 into the full refresh.
            dirtyFlags = 0x2L;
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
        // 7 is the item variable id; the cast throws ClassCastException if another type is passed
        // under it.
        if (7 == variableId) {
            setItem((Paper) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable Paper item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies callbacks listening on this binding for property 7.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step keeps a concurrent setItem from being lost:
            // its bit lands after the reset and triggers the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Paper item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static DayPracticeItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The tag check rejects a root inflated from any other layout with a RuntimeException that
        // shows the tag found.
        if (!"layout/item_tab_daypractice_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DayPracticeItemBinding(bindingComponent, root);
    }
}
