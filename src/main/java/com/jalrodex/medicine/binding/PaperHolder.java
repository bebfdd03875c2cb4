/*
 * Binds one item_pagerdetail row, a question type of a paper: a title, a description and a
 * divider, found through the id table. A PagerIntroduce can be set as the view model through
 * setViewModel, or through setVariable with id 7. Either way, bit 1 is set, the change is
 * announced and a rebind is requested; the object is stored without being observed.
 * executeBindings takes and clears the flags under the lock and leaves the views as they are, so
 * row text is set through the public fields.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.PagerIntroduce;

/**
 * Binding for one question type of a paper (item_pagerdetail).
 */
public class PaperHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.titleText, 1);
        viewsWithIds.put(R.id.descText, 2);
        // The three views take slots 1 to 3, with the root at slot 0.
        viewsWithIds.put(R.id.divider, 3);
    }

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final View divider;
    @Nullable
    private PagerIntroduce viewModel;
    private long dirtyFlags = -1L;

    public PaperHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // 4 slots: the root plus the three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.descText = (TextView) bindings[2];
        this.divider = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit, kept apart from bit 1, which setViewModel sets.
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
        // 7 is the only variable id accepted here; any other id returns false and changes nothing.
        if (7 == variableId) {
            setViewModel((PagerIntroduce) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PagerIntroduce viewModel) {
        // Stored without updateRegistration, so the binding isn't told when the object's
        // properties change; it has to be set again for a rebind.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces the new value under id 7 to anything observing this binding.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                // Marks bit 1, so the change counts as pending in hasPendingBindings.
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
            // Cleared under the lock, so a setViewModel that runs during the pass sets the bit
            // again and requests another pass.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static PaperHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A row view from any other layout makes bind throw, with the tag it found in the message.
        if (!"layout/item_pagerdetail_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PaperHolder(bindingComponent, root);
    }
}
