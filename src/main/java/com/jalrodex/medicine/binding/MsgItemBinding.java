/*
 * Holds the date, title and content views of a message row and an item variable of type MsgInfo.
 * setItem stores the item, sets dirty bit 1, notifies observers of variable 7 and requests a
 * rebind. invalidateAll sets bit 8 instead. executeBindings only takes and clears the dirty bits,
 * so the three text views are filled by the code that holds this binding.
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
import com.jalrodex.medicine.model.MsgInfo;

/**
 * A message row: date, title and content (the adapter parses the message JSON).
 */
public class MsgItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The three text views are found by id into slots 1 to 3; the root takes slot 0.
        sViewsWithIds.put(R.id.tvDate, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvContent, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    @Nullable
    private MsgInfo item;
    private long dirtyFlags = -1L;

    public MsgItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvContent = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 marks a full rebind, while setItem uses bit 1.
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
            // Only id 7 is accepted and any other id returns false. A value that is not a MsgInfo
            // fails the cast when passed with id 7.
            case 7:
                setItem((MsgInfo) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable MsgInfo item) {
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
            // Clearing the bits here makes hasPendingBindings return false until the next setItem
            // or invalidateAll.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static MsgItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tagged for any other layout throws, and the message names the tag it found.
        if (!"layout/activity_msglist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MsgItemBinding(bindingComponent, view);
    }
}
