/*
 * Data binding for a category tab row: a container, a name text view, a background view and one
 * GuideClass variable. The constructor maps the tree into slots 0–3, clears the root's marker tag,
 * records itself on the root and schedules a first pass. setVariable routes id 7 to setItem, which
 * only stores the value. executeBindings clears the dirty flags and writes nothing to the views.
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
import com.jalrodex.medicine.model.GuideClass;

/**
 * Binding for activity_guide_hor_list_item, a guide category tab; TypeFilterAdapter fills it.
 */
public class TypeFilterHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id listed here is placed at the given slot, and these slots match the indices the
        // constructor casts from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.nameView, 2);
        sViewsWithIds.put(R.id.background, 3);
    }

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final View background;

    @Nullable
    private GuideClass item;

    // runtime
    private long dirtyFlags = -1L;

    public TypeFilterHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots are reserved, so onFieldChange never has a registered field to
        // report and returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.nameView = (TextView) bindings[2];
        this.background = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation, and it is the only bit this class ever sets after
            // construction.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading inside the lock keeps this check in step with executeBindings, which clears
            // the flags under the same lock.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A value of another type passed under id 7 fails the cast with a ClassCastException.
        if (variableId == 7) {
            setItem((GuideClass) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable GuideClass item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the pending state is reset; no view is touched.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static TypeFilterHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose inflation tag is not this layout's, because the slot casts depend
        // on it.
        if (!"layout/activity_guide_hor_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TypeFilterHolder(bindingComponent, view);
    }
}
