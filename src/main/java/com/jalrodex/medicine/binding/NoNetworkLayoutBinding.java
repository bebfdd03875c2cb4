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

/**
 * Binding for no_network_layout: the no-network tip with its refresh button.
 */
public class NoNetworkLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.noNetWorkTip, 1);
        viewsWithIds.put(R.id.noNetWorkRefresh, 2);
    }

    @NonNull
    public final TextView noNetWorkTip;
    @NonNull
    public final TextView noNetWorkRefresh;
    @NonNull
    public final LinearLayout noNetWorkLayout;

    private long dirtyFlags = -1L;

    public NoNetworkLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.noNetWorkTip = (TextView) bindings[1];
        this.noNetWorkRefresh = (TextView) bindings[2];
        this.noNetWorkLayout = (LinearLayout) bindings[0];
        this.noNetWorkLayout.setTag(null);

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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static NoNetworkLayoutBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/no_network_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NoNetworkLayoutBinding(bindingComponent, root);
    }
}
