/*
 * Holds the views of the no_network_layout page: the root LinearLayout, its image and the refresh
 * button. The binding has no view model and no observed fields. The constructor finds the views
 * through the id table and schedules one initial pass; after that, executeBindings only clears the
 * pending flag. Callers wire up the refresh button themselves through the public field.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;

/**
 * The "no network" page included by list screens: an image and a retry button. Binds nothing.
 */
public class NoNetworkLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image and the button take slots 1 and 2; the root is slot 0, and its tag is cleared
        // in the constructor.
        sViewsWithIds.put(R.id.noNetWorkLayout, 1);
        sViewsWithIds.put(R.id.noNetWorkRefresh, 2);
    }

    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final ImageView noNetWorkLayout;
    @NonNull
    public final Button noNetWorkRefresh;

    private long dirtyFlags = -1L;

    public NoNetworkLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root, the image and the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llEmpty = (LinearLayout) bindings[0];
        this.llEmpty.setTag(null);
        this.noNetWorkLayout = (ImageView) bindings[1];
        this.noNetWorkRefresh = (Button) bindings[2];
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // hasPendingBindings checks only this value, so after one pass nothing is reported
            // pending until invalidateAll runs again.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static NoNetworkLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views from other layouts are refused by their tag before any cast is made.
        if (!"layout/no_network_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NoNetworkLayoutBinding(bindingComponent, view);
    }
}
