/*
 * Binds the upcoming live list layout: an included no-network layout, an included empty layout and
 * an XRecyclerView. mapBindings creates the two child bindings from the include table, and each is
 * linked as a contained binding. invalidateAll, hasPendingBindings and executeBindings each pass
 * on to both children, so they are refreshed with the parent. A TabHotLiveViewModel is accepted
 * under variable id 17 and stored, but no view reads it here.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TabHotLiveViewModel;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for tab_hot_live. The upcoming live list with its no-network and empty views.
 */
public class TabHotLiveBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0, the two included layouts at 1 and 2, and the recycler view at
        // 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // For the root (index 0), the includes tagged "no_network_layout" and "empty_layout" go to
        // slots 1 and 2 and are inflated from the given layouts. Those slots therefore hold child
        // bindings rather than views, which is why the constructor casts them to binding types.
        sIncludes.setIncludes(0, new String[]{"no_network_layout", "empty_layout"}, new int[]{1, 2}, new int[]{R.layout.no_network_layout, R.layout.empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    @NonNull
    public final NoNetworkLayoutBinding noNetLayout;
    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final XRecyclerView recyclerView;

    @Nullable
    private TabHotLiveViewModel viewModel;
    private long dirtyFlags = -1L;

    public TabHotLiveBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.noNetLayout = (NoNetworkLayoutBinding) bindings[1];
        // Links the child to this parent right after its cast, so its rebinds are driven through
        // this binding.
        setContainedBinding(this.noNetLayout);
        this.emptyLayout = (EmptyLayoutBinding) bindings[2];
        setContainedBinding(this.emptyLayout);
        this.recyclerView = (XRecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The children are invalidated too, so a full refresh of the parent also marks their
        // bindings pending.
        noNetLayout.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or either child has work. The children are checked outside this
        // lock, since each guards its own flags.
        return noNetLayout.hasPendingBindings() || emptyLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            setViewModel((TabHotLiveViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TabHotLiveViewModel viewModel) {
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
        final TabHotLiveViewModel viewModel;
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // Runs each child's pending bindings as part of this pass, the no-network layout first and
        // then the empty layout.
        executeBindingsOn(noNetLayout);
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static TabHotLiveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tab_hot_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TabHotLiveBinding(bindingComponent, view);
    }
}
