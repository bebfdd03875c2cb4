/*
 * Maps a chat row's avatar and message views into two final fields. It declares no variables, so
 * setVariable refuses every id, and executeBindings only clears the pending flag that
 * invalidateAll set.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalrodex.medicine.R;

/**
 * Binding for live_msg_list_item. A chat row: the sender avatar and the message text.
 */
public class ChatMessageHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no ids mapped, mapBindings fills slots 1 and 2 from the views' binding tags, and
        // the constructor then clears those tags.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView contentView;
    private long dirtyFlags = -1L;

    public ChatMessageHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields, and there are none here.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.avatarView = (ImageView) bindings[1];
        this.avatarView.setTag(null);
        this.contentView = (TextView) bindings[2];
        this.contentView.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 makes hasPendingBindings report true until the next
            // executeBindings.
            dirtyFlags = 1L;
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
        // No layout variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the lock is what lets hasPendingBindings return false after
            // a pass.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ChatMessageHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged with this layout's marker is rejected with a RuntimeException.
        if (!"layout/live_msg_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChatMessageHolder(bindingComponent, view);
    }
}
