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

/**
 * Binding for tab_hotclass_item. A shop row: a tick, cover, labels, name, introduction, price and sales.
 */
public class GroupClassItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ImageView a;
    @NonNull
    public final ImageView b;
    @NonNull
    public final View d;
    @NonNull
    public final View e;
    @NonNull
    public final View f;
    @NonNull
    public final View h;
    @NonNull
    public final TextView l;
    @NonNull
    public final TextView k;
    @NonNull
    public final TextView j;
    @NonNull
    public final TextView g;
    @NonNull
    public final View i;
    private long dirtyFlags = -1L;

    public GroupClassItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.a = (ImageView) bindings[1];
        this.a.setTag(null);
        this.b = (ImageView) bindings[2];
        this.b.setTag(null);
        this.d = (View) bindings[3];
        this.d.setTag(null);
        this.e = (View) bindings[4];
        this.e.setTag(null);
        this.f = (View) bindings[5];
        this.f.setTag(null);
        this.h = (View) bindings[6];
        this.h.setTag(null);
        this.l = (TextView) bindings[7];
        this.l.setTag(null);
        this.k = (TextView) bindings[8];
        this.k.setTag(null);
        this.j = (TextView) bindings[9];
        this.j.setTag(null);
        this.g = (TextView) bindings[10];
        this.g.setTag(null);
        this.i = (View) bindings[11];
        this.i.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static GroupClassItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tab_hotclass_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupClassItemBinding(bindingComponent, view);
    }
}
