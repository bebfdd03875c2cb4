/*
 * Gives typed access to one tab_orderall_item row: the order number, the status, a nested product
 * list, the pay type, the price and the time. Only the product RecyclerView is found through an
 * id; the five text views and the root come from the layout's binding tags, which the constructor
 * clears. The binding accepts no variables, so an adapter fills the fields directly. Its dirty
 * flag only tracks whether a pass is pending.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.jalrodex.medicine.R;

/**
 * Binding for tab_orderall_item. An order row: number, state, products, pay type, price and time.
 */
public class OrderItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // productList takes slot 3, between statusText at 2 and payTypeText at 4 in the array the
        // constructor reads.
        sViewsWithIds.put(R.id.productList, 3);
    }

    @NonNull
    public final TextView orderNumberText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final RecyclerView productList;
    @NonNull
    public final TextView payTypeText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView timeText;
    private long dirtyFlags = -1L;

    public OrderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root at 0 and the six views at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.orderNumberText = (TextView) bindings[1];
        this.orderNumberText.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        // The list was found by id, and its tag is left as it is, unlike the text views around it.
        this.productList = (RecyclerView) bindings[3];
        this.payTypeText = (TextView) bindings[4];
        this.payTypeText.setTag(null);
        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag here; hasPendingBindings tests for any nonzero value.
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
        // No variable id is recognised; the call returns false for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; the row's content comes from whoever writes the
            // public fields.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static OrderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Checks the layout-name tag before the constructor casts the slots to their view types.
        if (!"layout/tab_orderall_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderItemBinding(bindingComponent, view);
    }
}
