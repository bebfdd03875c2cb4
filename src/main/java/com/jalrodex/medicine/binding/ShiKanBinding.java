/*
 * Connects a layout made of a LinearLayout holding a RecyclerView to a ShiKanPresenter. The
 * constructor maps both views into fields and marks every binding dirty. setViewModel stores the
 * presenter, observes it as field slot 0 and schedules a rebind, and the presenter's change events
 * come back through onFieldChange. Every writer and executeBindings share dirtyFlags under the
 * binding's own lock, and executeBindings takes and clears the flags in one step. bind checks the
 * root's layout tag before it builds the binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ShiKanPresenter;

/**
 * The trial chapter list of ShiKanPresenter (an older copy of the course trial list; no screen shows it).
 */
public class ShiKanBinding extends ViewDataBinding {
    /**
     * Null means this layout merges in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps R.id.recyclerView to slot 1 of the array that mapBindings returns; slot 0 is always
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private ShiKanPresenter viewModel;
    /**
     * Bit 1 means a new view model and 8 means a full refresh. The -1 start value lasts only until
     * the constructor's invalidateAll replaces it with 8.
     */
    private long dirtyFlags = -1L;

    public ShiKanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observable slots the base class tracks; setViewModel
        // uses slot 0.
        super(bindingComponent, root, 1);
        // Walks the view tree and fills 2 entries: index 0 is the root and index 1 is the view
        // with id recyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked before setRootTag attaches this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by the single full-refresh
            // bit.
            dirtyFlags = 8L;
        }
        // Schedules executeBindings for later instead of running it now.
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
        switch (variableId) {
            // 17 is the viewModel variable; a value of another type fails the cast with
            // ClassCastException. Unknown ids return false so the caller knows this layout lacks
            // that variable.
            case 17:
                setViewModel((ShiKanPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ShiKanPresenter viewModel) {
        // Observes the presenter in slot 0 so its property changes reach onFieldChange; a null
        // argument drops the previous listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Tells listeners on this binding that its viewModel property changed.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // baseTilte (3) or a whole-object change (0) of the observed variable.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            // Returning true makes the base class request a rebind for this change.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Copying and clearing inside the lock means a change that arrives during binding sets
            // new bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ShiKanPresenter viewModel = this.viewModel;
        // Mask 0x9 covers bit 1 and bit 8. Right after construction the flags are 8, and 8 & 9 =
        // 8, so this test passes once a presenter is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
        }
    }

    @NonNull
    public static ShiKanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a null tag fails the check instead of throwing
        // NullPointerException; any other tag throws RuntimeException with the tag in the message.
        if (!"layout/activity_shikan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShiKanBinding(bindingComponent, view);
    }
}
