/*
 * Binds a single TextView, which is also the layout's root, to a GuideMessage. Each pass writes
 * the item's getUeName() and colours the text by isSelect(). The item is a plain field, so a
 * change inside it shows only after another setItem or invalidateAll.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.model.GuideMessage;

/**
 * Binding for activity_guide_ver_list_item, a guide article entry: item.ueName, in the tab colour
 * when item.select.
 */
public class PlaceholderHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map: the only bound view is the root itself, taken from slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final TextView nameText;

    @Nullable
    private GuideMessage item;

    // runtime
    private long dirtyFlags = -1L;

    public PlaceholderHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.nameText = (TextView) bindings[0];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full refresh and bit 1 a new item; executeBindings handles both
            // through the same 0x3 mask.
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
        // Only variable id 7 is accepted; any other id returns false, so the caller can tell the
        // value was not applied.
        switch (variableId) {
            case 7:
                setItem((GuideMessage) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable GuideMessage item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so the text and the colour both come from the same item.
        GuideMessage item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, item != null ? item.getUeName() : null);
            // Unselected and null items fall back to black; a selected item gets the colour parsed
            // from the hex string.
            this.nameText.setTextColor(item != null && item.isSelect() ? Color.parseColor("#4c77ff") : Color.BLACK);
        }
    }

    @NonNull
    public static PlaceholderHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged for this list-item layout is rejected before construction.
        if (!"layout/activity_guide_ver_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaceholderHolder(bindingComponent, view);
    }
}
