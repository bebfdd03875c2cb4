/*
 * Binds one page of the question-bank entry grid and exposes its GridView. A TkGridRowModel can be
 * set under variable id 7, unlike the 17 used by the other bindings in this package. setViewModel
 * stores it, sets bit 0x1, notifies property 7 and schedules a pass. The pass only takes and
 * clears the flags, so filling the grid is left to callers. setViewModel does not call
 * updateRegistration, so changes inside the model do not reach onFieldChange.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.TkGridRowModel;

/**
 * Binding for one page of the question-bank entry grid (item_tkheader_grid_layout).
 */
public class TkHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.gridView, 1);
    }

    @NonNull
    public final GridView gridView;
    @Nullable
    private TkGridRowModel viewModel;
    /**
     * Bit 0x2 comes from invalidateAll and bit 0x1 from setViewModel or onFieldChange. The value
     * is -1 until the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public TkHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field in the base class, referred to as field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.gridView = (GridView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // 7 is the only variable id taken here; any other id returns false, and a value of another
        // type throws ClassCastException at the cast.
        if (7 == variableId) {
            setViewModel((TkGridRowModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TkGridRowModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells anything observing this binding that property 7 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing together under the lock keeps a change flagged during the pass
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static TkHeaderBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact marker is accepted; any other tag, or none, throws a
        // RuntimeException.
        if (!"layout/item_tkheader_grid_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TkHeaderBinding(bindingComponent, root);
    }
}
