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
 * Binding for tab_hotlive_item. A live row: tick, learners, cover, price, status badge, time and name.
 */
public class LiveItemBinding extends ViewDataBinding {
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
    public final ImageView c;
    @NonNull
    public final TextView g;
    @NonNull
    public final TextView f;
    @NonNull
    public final TextView e;
    @NonNull
    public final TextView d;
    @NonNull
    public final TextView b;
    private long dirtyFlags = -1L;

    public LiveItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.a = (ImageView) bindings[1];
        this.a.setTag(null);
        this.c = (ImageView) bindings[2];
        this.c.setTag(null);
        this.g = (TextView) bindings[3];
        this.g.setTag(null);
        this.f = (TextView) bindings[4];
        this.f.setTag(null);
        this.e = (TextView) bindings[5];
        this.e.setTag(null);
        this.d = (TextView) bindings[6];
        this.d.setTag(null);
        this.b = (TextView) bindings[7];
        this.b.setTag(null);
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
    public static LiveItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tab_hotlive_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveItemBinding(bindingComponent, view);
    }
}
