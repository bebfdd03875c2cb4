/*
 * Data binding for a row that holds an arrow image inside a linear layout, with one String
 * variable. The constructor maps the inflated tree into slots, records itself on the root and
 * marks everything dirty. setItem, called directly or through setVariable, stores the string, sets
 * a dirty bit and schedules a rebind. executeBindings later takes and clears the dirty bits under
 * the instance lock. bind checks the root's inflation tag before it constructs the binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;
import java.lang.String;

/**
 * Binding for problemend_up_item, the trend of one question type.
 */
public class TrendHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Maps R.id.arrowView to slot 1, which the constructor reads back as bindings[1].
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.arrowView, 1);
    }

    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private String item;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 0x2 before any
     * rebind runs.
     */
    private long dirtyFlags = -1L;

    public TrendHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.arrowView = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker tag on the root now that mapping is done; setRootTag then
        // stores this binding on the same view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit and setItem uses 0x1, so the 0x3 mask in
            // executeBindings covers both.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit means a rebind was requested that executeBindings has not yet
            // consumed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 7 is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (7 == variableId) {
            setItem((String) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable String item) {
        this.item = item;
        synchronized (this) {
            // Because the bit is set under the lock, a concurrent executeBindings either sees it
            // now or leaves it set for the next pass.
            dirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 7 changed, then schedules executeBindings
        // instead of running it at once.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the reset happen together under the lock, so any bit set after this
            // point belongs to the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final String item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static TrendHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Inflation tags the root with the layout name plus a _0 suffix. Any other tag, null
        // included, means the view came from a different layout and the constructor's casts would
        // not fit it.
        if (!"layout/problemend_up_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TrendHolder(bindingComponent, root);
    }
}
