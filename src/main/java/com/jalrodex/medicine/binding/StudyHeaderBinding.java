/*
 * Binds the tab study header layout, a pager inside a relative layout plus a horizontal list
 * container, and keeps a MallPayFragment view-model field. The constructor fills four slots, with
 * the root at 0 and three id-mapped views at 1 to 3, then invalidates. Dirty state lives in one
 * long guarded by the instance lock: 0x1 marks a view-model field change and 0x2 a full refresh.
 * executeBindings only takes and clears these bits and writes no view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MallPayFragment;

import library.tools.viewwidget.autoviewpager.AutoScrollViewPager;

public class StudyHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    // views
    @NonNull
    public final LinearLayout horizonList;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout pagerLayout;
    @NonNull
    public final AutoScrollViewPager viewPager;

    @Nullable
    private MallPayFragment viewModel;
    /**
     * Starts with all bits set, so a pass is pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public StudyHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, slot 0, which onFieldChange routes to onChangeViewModel.
        super(bindingComponent, root, 1);
        // Four slots: slot 0 holds the root, and slots 1 to 3 hold the views that viewsWithIds
        // maps by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.horizonList = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pagerLayout = (RelativeLayout) bindings[1];
        this.viewPager = (AutoScrollViewPager) bindings[2];

        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.pager_layout, 1);
        viewsWithIds.put(R.id.viewPager, 2);
        viewsWithIds.put(R.id.horizonList, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh replaces the flags with 0x2 instead of ORing, since it covers every
            // narrower change.
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 17 is accepted; other ids return false.
        if (17 == variableId) {
            setViewModel((MallPayFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MallPayFragment viewModel) {
        // Stores the reference only. No dirty bit is set and no rebind is requested here.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MallPayFragment) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MallPayFragment viewModel, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true; other field ids return false and leave the
        // flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under one lock means a flag set by another thread after this block
        // stays set for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static StudyHeaderBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, reporting the tag that was found.
        if (!"layout/tab_study_header_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new StudyHeaderBinding(bindingComponent, root);
    }
}
