/*
 * Gives typed access to the views of the find list's header: a pager, a grid, a top layout, an
 * image and a read-count text. It has no variables and no includes, so setVariable rejects every
 * id and executeBindings only clears the dirty bits. Whatever these views show is set by the code
 * that holds the binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;

/**
 * The head of the find news list: the banner, the four-entry menu and the top news.
 */
public class FindHeadBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.horListView, 2);
        sViewsWithIds.put(R.id.topLayout, 3);
        sViewsWithIds.put(R.id.topImage, 4);
        // All five views come from the id map into slots 1 to 5, with the root LinearLayout in
        // slot 0, so mapBindings is given six slots.
        sViewsWithIds.put(R.id.readCountText, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final GridView horListView;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final TextView readCountText;
    private long dirtyFlags = -1L;

    public FindHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[1];
        this.horListView = (GridView) bindings[2];
        this.topLayout = (LinearLayout) bindings[3];
        this.topImage = (ImageView) bindings[4];
        this.readCountText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the next executeBindings; no
            // code reads bit 8 itself.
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
        // The switch has no cases, so every variable id, 17 included, returns false.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Clearing the bits is the only work done here; after this pass hasPendingBindings reports
        // false until invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FindHeadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from tab_find_head is rejected before any of the constructor's
        // casts.
        if (!"layout/tab_find_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FindHeadBinding(bindingComponent, view);
    }
}
