/*
 * Binds the find tab: a recycler view found by id plus included title, no-network and empty
 * layouts, driven by a FindFragment set as view model. setViewModel observes it as slot 0 and sets
 * bit 1, a property change it reports sets bit 2, and invalidateAll sets bit 8 and invalidates the
 * three includes. executeBindings takes and clears the bits and, on any of the three bits, copies
 * the title text and button visibility from the view model into the title views. It attaches the
 * right-button click handler only on bits 1 or 8, and then runs the bindings of all three
 * includes.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.FindFragment;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * The find tab: the title (its right button switches the exam), the news list with its header, the no-network and empty pages.
 */
public class FindFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 1 is the recycler view by id and slots 2 to 4 are base_title, no_network_layout and
        // empty_layout, with the root in slot 0; the constructor's casts rely on this order.
        sIncludes.setIncludes(0, new String[]{"base_title", "no_network_layout", "empty_layout"}, new int[]{2, 3, 4}, new int[]{R.layout.base_title, R.layout.no_network_layout, R.layout.empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final BaseTitleBinding titleBar;
    @NonNull
    public final NoNetworkLayoutBinding noNetLayout;
    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @Nullable
    private FindFragment viewModel;
    private long dirtyFlags = -1L;

    public FindFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.titleBar = (BaseTitleBinding) bindings[2];
        setContainedBinding(this.titleBar);
        this.noNetLayout = (NoNetworkLayoutBinding) bindings[3];
        setContainedBinding(this.noNetLayout);
        this.emptyLayout = (EmptyLayoutBinding) bindings[4];
        setContainedBinding(this.emptyLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is a full refresh. Besides redrawing the title values, it re-attaches the
            // click handler, because mask 0x9 includes it.
            dirtyFlags = 8L;
        }
        titleBar.invalidateAll();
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
        // The check short-circuits on the first include that still has pending work.
        return titleBar.hasPendingBindings() || noNetLayout.hasPendingBindings() || emptyLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((FindFragment) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FindFragment viewModel) {
        // The observer moves from the previous view model to this one; with null, observation just
        // stops.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            synchronized (this) {
                // Any property id sets bit 2, which redraws the title values but, lying outside
                // mask 0x9, never re-attaches the handler.
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FindFragment viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            // The left layout hides with INVISIBLE and keeps its space; the right button uses GONE
            // and gives its space up.
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // Example: after a property change the flags are 2, 2 & 9 is 0, and the listener
            // stays. After setViewModel they are 1, so a new listener capturing the current view
            // model replaces the old one. With a null view model no listener is set, and any
            // earlier one remains.
            titleBar.baseRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onTitleBtnClick(v);
                }
            });
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(noNetLayout);
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static FindFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tab_find_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FindFragmentBinding(bindingComponent, view);
    }
}
