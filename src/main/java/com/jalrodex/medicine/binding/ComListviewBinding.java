/*
 * Maps the popup's list into listView and holds a ListItem set under variable id 7, which getItem
 * returns. setItem registers the item as observed field 0, but onFieldChange returns false for
 * every change, so the item's property changes schedule no rebind. executeBindings only clears the
 * flags.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrodex.medicine.R;

import library.base.ListItem;

/**
 * The list included by the exam selection popup. Holds the popup's item; the rows come from the
 * adapter set on listView.
 */
public class ComListviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The list view takes slot 1 of the two slots mapBindings returns; slot 0 is the root.
        sViewsWithIds.put(R.id.listView, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ListView listView;
    @Nullable
    private ListItem item;

    /**
     * Bit 1 marks a new item and bit 2 an invalidation; -1 lasts until the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ComListviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView = (ListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        switch (variableId) {
            case 7:
                // The cast throws ClassCastException when id 7 carries something other than a
                // ListItem.
                setItem((ListItem) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable ListItem item) {
        // The item is registered in observed slot 0 before it is stored; a later setItem registers
        // its new item in the same slot.
        super.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public ListItem getItem() {
        // Returns the last item passed to setItem, or null if none has been set.
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Dropping all bits under the lock lets hasPendingBindings return false after a pass.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ComListviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged as com_listview's marker throws before any view is mapped.
        if (!"layout/com_listview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComListviewBinding(bindingComponent, view);
    }
}
