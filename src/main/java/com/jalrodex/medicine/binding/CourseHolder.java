/*
 * Holds the five views of an ordered product row (cover, title, time, price and divider), found by
 * their binding tags in one mapBindings pass. It declares no variables, so setVariable refuses
 * every id and the views are filled by whoever holds the public fields. The dirty flag only tracks
 * whether invalidateAll has run since the last executeBindings. bind checks the item_sure_order
 * layout tag before building.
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
 * Binding for item_sure_order. An ordered product row: cover, title, time or introduction, price and divider.
 */
public class CourseHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The map stays empty because every view here is reached through its binding tag, not its
        // id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final View divider;
    /**
     * -1 sets every bit; invalidateAll in the constructor narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public CourseHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable fields, since nothing here is watched for changes.
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root and 1 to 5 are the tagged child views in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        // Each setTag(null) clears the binding marker once the view is captured, leaving the tag
        // free for other use.
        this.coverImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.divider = (View) bindings[5];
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
        // No variable is declared, so every id, including ids meant for other layouts, returns
        // false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag makes hasPendingBindings report false after a pass; no view is
            // written here.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static CourseHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails here with a RuntimeException, before any child
        // is cast.
        if (!"layout/item_sure_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CourseHolder(bindingComponent, view);
    }
}
