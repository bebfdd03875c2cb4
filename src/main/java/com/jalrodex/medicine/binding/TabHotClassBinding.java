/*
 * Binds the hot course list layout: an XRecyclerView plus an empty layout and its text. The
 * recycler view is found by id, while the empty layout and its text are taken from slots 2 and 3
 * of the four-slot array, and their tags are cleared afterwards. A TabHotClassViewModel can be set
 * under variable id 17, but the binding pass only clears the flags and copies the model. Filling
 * the list and switching to the empty view are therefore left to callers through the public
 * fields.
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
import com.jalrodex.medicine.presenter.TabHotClassViewModel;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for tab_hot_class. The hot course list and its empty view.
 */
public class TabHotClassBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the recycler view is looked up by id, at slot 1; slots 2 and 3 read in the
        // constructor are not in this table.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView emptyText;

    @Nullable
    private TabHotClassViewModel viewModel;
    /**
     * -1 until the constructor's invalidateAll sets it to 1. Any nonzero value makes
     * hasPendingBindings report true.
     */
    private long dirtyFlags = -1L;

    public TabHotClassBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.emptyLayout = (LinearLayout) bindings[2];
        // The tag is nulled once the view is captured, like the root's, leaving the view's plain
        // tag free.
        this.emptyLayout.setTag(null);
        this.emptyText = (TextView) bindings[3];
        this.emptyText.setTag(null);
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
        if (variableId == 17) {
            setViewModel((TabHotClassViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TabHotClassViewModel viewModel) {
        // No registration is made with the base class and onFieldChange always returns false.
        // Changes inside the model therefore do not trigger a pass; only calling this setter again
        // does.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final TabHotClassViewModel viewModel;
        synchronized (this) {
            // The pass resets the flags and snapshots the model but writes no view, so its only
            // effect is to make hasPendingBindings false.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
    }

    @NonNull
    public static TabHotClassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tab_hot_class_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TabHotClassBinding(bindingComponent, view);
    }
}
