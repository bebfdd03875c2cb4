/*
 * Binds a video list row's title text and icon image, which callers fill through the public
 * fields. It takes no variables and observes nothing: setVariable and onFieldChange return false,
 * and executeBindings only clears the single dirty bit that invalidateAll sets.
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
 * Binding for tk_vediolist_item. A video chapter row: title and lock/play icon.
 */
public class ChapterHolder extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The id table is empty, so slots 1 and 2 come from the views' binding tags rather than
        // from ids; slot 0 is the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    private long dirtyFlags = -1L;

    public ChapterHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observer slots; nothing is ever registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        // Clearing the tag once the view is mapped leaves the view's tag free for other code.
        this.titleText.setTag(null);
        this.iconImage = (ImageView) bindings[2];
        this.iconImage.setTag(null);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so the library can find it again from the view.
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
        // Every id is rejected, so generic callers of setVariable learn that this row takes no
        // variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, and it makes hasPendingBindings return false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ChapterHolder bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of tk_vediolist_item carries this tag; any other view throws before a binding
        // is built.
        if (!"layout/tk_vediolist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChapterHolder(bindingComponent, view);
    }
}
