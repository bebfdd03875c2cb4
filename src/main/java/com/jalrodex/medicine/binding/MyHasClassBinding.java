/*
 * Holds typed references to the views of the fragment_my_course_has layout, found once at
 * construction through the id table, and tracks whether a rebind is pending. A MyHasClassPresenter
 * can be attached as the view model through setViewModel, or through setVariable with id 17;
 * either way the binding is marked dirty and asks for a rebind. executeBindings only resets the
 * dirty state and reads the presenter. Callers get an instance from bind, which accepts only a
 * root view whose tag names this layout.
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
import com.jalrodex.medicine.presenter.MyHasClassPresenter;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for fragment_my_course_has. The bought courses with their empty view.
 */
public class MyHasClassBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns: emptyContainer 1,
        // emptyTipText 2, recyclerView 3, with the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyContainer, 1);
        sViewsWithIds.put(R.id.emptyTipText, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    @NonNull
    public final LinearLayout emptyContainer;
    @NonNull
    public final TextView emptyTipText;
    @NonNull
    public final XRecyclerView recyclerView;

    @Nullable
    private MyHasClassPresenter viewModel;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll narrows it to 1; any
     * nonzero value means a pass is pending.
     */
    private long dirtyFlags = -1L;

    public MyHasClassBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the slot count: the root plus the three ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyContainer = (LinearLayout) bindings[1];
        this.emptyTipText = (TextView) bindings[2];
        this.recyclerView = (XRecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so one runs even if no view model
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 1 is the only flag this binding uses.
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
        // Any id other than 17 returns false, so the caller knows the variable doesn't belong to
        // this binding.
        if (variableId == 17) {
            setViewModel((MyHasClassPresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the presenter without observing it, so changes inside the presenter don't mark the
     * binding dirty; only another call here does.
     */
    public void setViewModel(@Nullable MyHasClassPresenter viewModel) {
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
        final MyHasClassPresenter viewModel;
        synchronized (this) {
            // Cleared under the lock, so a setViewModel that races with this pass sets the flag
            // again and gets its own rebind.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
    }

    @NonNull
    public static MyHasClassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag holds the layout name of the inflated root; a view from any other layout throws
        // here instead of reaching the casts in the constructor.
        if (!"layout/fragment_my_course_has_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyHasClassBinding(bindingComponent, view);
    }
}
