/*
 * Binds the tab_find_horlistitem view tree, an icon and a title text inside a LinearLayout, to one
 * TkGridItemModel item. setItem registers the item as observed field 0, stores it, marks bit 0 and
 * schedules a rebind. Later changes inside the registered item reach onFieldChange, which marks
 * bit 1. executeBindings takes and clears all the bits under the lock and writes no view, so the
 * icon and title are reached through the public fields.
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
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.TkGridItemModel;

/**
 * A cell of the find menu: icon and title.
 */
public class IconHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconImage, 1);
        // iconImage and titleText take slots 1 and 2; the root is slot 0.
        sViewsWithIds.put(R.id.titleText, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @Nullable
    private TkGridItemModel item;
    /**
     * Bits: 1 for a new item, 2 for a change inside the item and 8 for a full invalidation.
     */
    private long dirtyFlags = -1L;

    public IconHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, used by the updateRegistration call in setItem.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) bindings[1];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            case 7:
                setItem((TkGridItemModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable TkGridItemModel item) {
        // Registering first moves the listener from the old item to the new one; a null item
        // removes the registration.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Id 7 again, the same id setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // The bits are taken and cleared in one locked step, so a change during the pass
            // schedules a new one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static IconHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from tab_find_horlistitem, or already bound here.
        if (!"layout/tab_find_horlistitem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IconHolder(bindingComponent, view);
    }
}
