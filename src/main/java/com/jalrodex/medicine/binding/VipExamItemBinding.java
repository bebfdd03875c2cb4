/*
 * Data binding for a paper row that exposes a name text, a status icon and a second name and date
 * pair, and holds a Paper. setViewModel, reached directly or through variable id 7, stores the
 * Paper, sets bit 1, notifies listeners and schedules a rebind. executeBindings takes and clears
 * the flags but writes no view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.Paper;

/**
 * Binding for one VIP paper row (normal and collection mode).
 */
public class VipExamItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1–4 correspond to the four casts in the constructor, in the same order.
        viewsWithIds.put(R.id.paperName, 1);
        viewsWithIds.put(R.id.statusIcon, 2);
        viewsWithIds.put(R.id.collectionPaperName, 3);
        viewsWithIds.put(R.id.collectionDate, 4);
    }

    @NonNull
    public final TextView paperName;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView collectionPaperName;
    @NonNull
    public final TextView collectionDate;
    @Nullable
    private Paper viewModel;
    /**
     * Bit 1 marks a new Paper or an observed change, and bit 2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public VipExamItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares one observable slot; no method here registers an object in it.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.paperName = (TextView) bindings[1];
        this.statusIcon = (ImageView) bindings[2];
        this.collectionPaperName = (TextView) bindings[3];
        this.collectionDate = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation uses bit 2, which is kept apart from setViewModel's bit 1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The check stays under the lock so it sees the same value executeBindings clears.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 7 maps to the Paper, and a value of a different type under that id fails the cast.
        if (7 == variableId) {
            setViewModel((Paper) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable Paper viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The bit is set under the lock so a rebind in progress either includes it or leaves
            // it for the next pass.
            dirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about variable 7 before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                // Either matching change is folded into bit 1, the same bit setViewModel uses.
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
            dirtyFlags = this.dirtyFlags;
            // Both bits are dropped together, since no view depends on them.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static VipExamItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only an item_vip_layout root is accepted, so the four slot casts hold.
        if (!"layout/item_vip_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VipExamItemBinding(bindingComponent, root);
    }
}
