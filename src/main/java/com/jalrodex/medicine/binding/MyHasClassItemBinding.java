/*
 * Gives typed access to the views of one tab_mycourse_item row: a picture, a name, an introduction
 * and three teacher labels. The views are found once in the constructor from the layout's binding
 * tags, so the id table stays empty. The binding accepts no variables, so callers fill the public
 * view fields directly. The dirty flag only records whether a pass is still pending.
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

/**
 * Binding for tab_mycourse_item. A bought course row: picture, name, introduction and up to three teachers.
 */
public class MyHasClassItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Left empty because every view here is located through its binding tag rather than an id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvIntroduce;
    @NonNull
    public final TextView tvTeacherFirst;
    @NonNull
    public final TextView tvTeacherSecond;
    @NonNull
    public final TextView tvTeacherThird;
    private long dirtyFlags = -1L;

    public MyHasClassItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root at 0 and the six row views at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[1];
        // Each tag is cleared once mapBindings has used it to place the view in its slot.
        this.ivHead.setTag(null);
        this.tvProductName = (TextView) bindings[2];
        this.tvProductName.setTag(null);
        this.tvIntroduce = (TextView) bindings[3];
        this.tvIntroduce.setTag(null);
        this.tvTeacherFirst = (TextView) bindings[4];
        this.tvTeacherFirst.setTag(null);
        this.tvTeacherSecond = (TextView) bindings[5];
        this.tvTeacherSecond.setTag(null);
        this.tvTeacherThird = (TextView) bindings[6];
        this.tvTeacherThird.setTag(null);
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
        // No variable id is recognised, so every call returns false and leaves the binding
        // unchanged.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only clears the pending flag; row content comes from whoever writes the public
        // fields.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static MyHasClassItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from tab_mycourse_item by comparing its tag with the
        // layout's name.
        if (!"layout/tab_mycourse_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyHasClassItemBinding(bindingComponent, view);
    }
}
