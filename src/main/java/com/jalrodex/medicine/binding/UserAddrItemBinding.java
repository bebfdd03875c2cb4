/*
 * Data binding for an address row. It writes the receiver name and phone, the joined address and
 * the default check box from an Addr, and shows or hides the control strip from a boolean. Each
 * setter stores its value, sets its own dirty bit under the instance lock and schedules a rebind.
 * executeBindings snapshots and clears the bits, then tests two masks, so the address views and
 * the control strip are refreshed independently. bind verifies the root's inflation tag before the
 * constructor maps the eight slots.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.Addr;

/**
 * An address row: receiver, phone and address; in the managing mode the default, edit and delete buttons.
 */
public class UserAddrItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1–7 line up with the casts in the constructor; slot 0 is the root.
        sViewsWithIds.put(R.id.itemLayout, 1);
        sViewsWithIds.put(R.id.nameText, 2);
        sViewsWithIds.put(R.id.addrText, 3);
        sViewsWithIds.put(R.id.controlLayout, 4);
        sViewsWithIds.put(R.id.defaultButton, 5);
        sViewsWithIds.put(R.id.editButton, 6);
        sViewsWithIds.put(R.id.deleteButton, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addrText;
    @NonNull
    public final LinearLayout controlLayout;
    @NonNull
    public final CheckBox defaultButton;
    @NonNull
    public final TextView editButton;
    @NonNull
    public final TextView deleteButton;
    @Nullable
    private Addr item;
    @Nullable
    private boolean showEdit;
    /**
     * Bit 1 is the item, bit 4 is showEdit and bit 8 is full invalidation. The constructor's
     * invalidateAll replaces the starting -1 with 8.
     */
    private long dirtyFlags = -1L;

    public UserAddrItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemLayout = (LinearLayout) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.addrText = (TextView) bindings[3];
        this.controlLayout = (LinearLayout) bindings[4];
        this.defaultButton = (CheckBox) bindings[5];
        this.editButton = (TextView) bindings[6];
        this.deleteButton = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both masks in executeBindings contain bit 8, so a full invalidation redraws the
            // texts, the check box and the strip.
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
                setItem((Addr) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable Addr item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Notifies listeners of variable 7 before scheduling the rebind that will write the views.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setShowEdit(@Nullable boolean showEdit) {
        // Unlike setItem, this sends no property notification; it only sets dirty bit 4 and
        // requests a rebind.
        this.showEdit = showEdit;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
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
        final Addr item = this.item;
        // Mask 0xB covers bits 1, 2 and 8 but not 4. After setItem alone (flags 1) this block
        // runs; after setShowEdit alone (flags 4) it is skipped. A null item leaves the previous
        // texts in place.
        if ((dirtyFlags & 0xBL) != 0 && item != null) {
            // Name and phone are separated by two spaces; province, city, region and detail are
            // joined by single spaces.
            TextViewBindingAdapter.setText(nameText, item.getRecieverName() + "  " + item.getRecieverPhone());
            TextViewBindingAdapter.setText(addrText, item.getProvince() + " " + item.getCity() + " " + item.getRegion() + " " + item.getAddrDetail());
            // Calling equals on the literal copes with a null getIsDefault, and any value other
            // than Y leaves the box unchecked.
            defaultButton.setChecked("Y".equals(item.getIsDefault()));
        }
        final boolean showEdit = this.showEdit;
        // Mask 0xE covers bits 2, 4 and 8. After setShowEdit (flags 4) the strip is updated; after
        // setItem alone (flags 1) it is not. GONE removes the strip from the layout rather than
        // only hiding it.
        if ((dirtyFlags & 0xEL) != 0) {
            controlLayout.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static UserAddrItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying the activity_useraddr_item inflation tag is accepted; any other
        // view throws.
        if (!"layout/activity_useraddr_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserAddrItemBinding(bindingComponent, view);
    }
}
