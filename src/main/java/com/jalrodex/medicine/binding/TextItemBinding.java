/*
 * Binds a one-row text item layout, exposing its single TextView with no variables. mapBindings
 * fills a two-slot array (root and text view) from an empty id table. Both views' tags are then
 * cleared, the root is tagged with this binding and a first pass is scheduled. The pass has
 * nothing to bind and only clears the dirty flags, so callers set the text through the public
 * field.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.jalrodex.medicine.R;

/**
 * Binding for item_detail_layout. One text row.
 */
public class TextItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Empty table: the text view at slot 1 is not found by id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final TextView textView;
    private long dirtyFlags = -1L;

    public TextItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[1];
        // The tag is nulled once the view is captured, as is done for the root next.
        this.textView.setTag(null);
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
        // No variables exist here. Every id returns false, so setting one is ignored and reported
        // as not consumed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this exact layout marker is accepted; any other tag, or none,
        // throws before a binding is built.
        if (!"layout/item_detail_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextItemBinding(bindingComponent, view);
    }
}
