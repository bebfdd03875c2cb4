/*
 * Wraps the inflated empty-state layout so its root, image and message text can be reached as
 * fields. The constructor maps the view tree into slots, links the root to this binding and marks
 * everything dirty. The other methods share the dirtyFlags bitmask, which is always touched under
 * the object lock. A view model can be passed in, but executeBindings only clears the flags and
 * pushes nothing into the views.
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
import library.base.BaseViewModel;

public class EmptyLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes the constructor reads back: 1 for the image, 2
        // for the info text.
        sViewsWithIds.put(R.id.emptyImg, 1);
        sViewsWithIds.put(R.id.emptyInfo, 2);
    }

    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final TextView emptyInfo;
    @NonNull
    public final LinearLayout rootLayout;

    @Nullable
    private BaseViewModel viewModel;

    // runtime
    private long dirtyFlags = -1L;

    public EmptyLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);

        // Three slots: slot 0 is the root, and slots 1 and 2 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.emptyImage = (ImageView) bindings[1];
        this.emptyInfo = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag drops the layout marker that inflate checked, before setRootTag links
        // the root to this binding.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 means a full invalidation, kept apart from bit 0, which onViewModelChange
            // sets.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 7:
                setViewModel((BaseViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code viewModel} to the declared variable {@code viewModel} in the layout.
     *
     * @param viewModel The new value of the declared variable.
     */
    public void setViewModel(@Nullable BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChange((BaseViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChange(BaseViewModel viewModel, int fieldId) {
        switch (fieldId) {

            // Field id 0 reports a change to the whole object; other property ids return false and
            // trigger no rebind.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static EmptyLayoutBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/empty_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyLayoutBinding(bindingComponent, view);
    }
}
