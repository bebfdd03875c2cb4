/*
 * Gives typed access to one tab_orderall_child_item row, a product shown inside an order: its
 * cover image, its name, a description line and a divider view. All five views, including the
 * root, are found through their binding tags, so the id table is empty; each tag is cleared after
 * lookup. The binding takes no variables, and its flags only track whether a pass is pending.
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
 * Binding for tab_orderall_child_item. A product of an order: cover, name, time or introduction, divider.
 */
public class OrderProductBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Left empty because no view here is located by id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final View divider;
    private long dirtyFlags = -1L;

    public OrderProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root and the four row views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.descText = (TextView) bindings[3];
        this.descText.setTag(null);
        // The divider is typed as a plain View, so the cast accepts whatever view type the layout
        // uses for it.
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the pending flag is reset; callers write the row's content through the fields.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static OrderProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must be this layout's name; otherwise bind throws with the tag it found.
        if (!"layout/tab_orderall_child_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderProductBinding(bindingComponent, view);
    }
}
