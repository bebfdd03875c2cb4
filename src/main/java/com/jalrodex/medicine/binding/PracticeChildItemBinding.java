/*
 * Binds the layout whose root tag bind() checks for, and hands out typed references to its views;
 * it holds no bound variable. The constructor has mapBindings fill nine slots: the root goes at
 * slot 0 and the eight id-mapped views at 1 to 8, as viewsWithIds orders them. It then casts each
 * slot to its field and requests a first pass. After that, invalidateAll and executeBindings only
 * set and clear a dirty flag, guarded by the instance lock.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;

public class PracticeChildItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to the slot that mapBindings fills with that view. These indexes must
     * agree with the casts in the constructor, or a view lands in the wrong field and the cast
     * throws.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    // views
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final ImageView doStudy;
    @NonNull
    public final ImageView hasFinish;
    @NonNull
    public final LinearLayout indicator;
    @NonNull
    public final android.view.View indicator1;
    @NonNull
    public final ImageView indicator2;
    @NonNull
    public final android.view.View indicator3;
    @NonNull
    public final TextView info;
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so a pass is pending from the start; invalidateAll then narrows
     * it to 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.indicator, 1);
        viewsWithIds.put(R.id.indicator1, 2);
        viewsWithIds.put(R.id.indicator2, 3);
        viewsWithIds.put(R.id.indicator3, 4);
        viewsWithIds.put(R.id.content, 5);
        viewsWithIds.put(R.id.info, 6);
        viewsWithIds.put(R.id.hasFinish, 7);
        viewsWithIds.put(R.id.doStudy, 8);
    }

    public PracticeChildItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: slot 0 holds the root, and slots 1 to 8 hold the views listed in
        // viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.content = (LinearLayout) bindings[5];
        this.doStudy = (ImageView) bindings[8];
        this.hasFinish = (ImageView) bindings[7];
        this.indicator = (LinearLayout) bindings[1];
        this.indicator1 = (android.view.View) bindings[2];
        this.indicator2 = (ImageView) bindings[3];
        this.indicator3 = (android.view.View) bindings[4];
        this.info = (TextView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that marked the root for lookup; setRootTag then links the root view to
        // this binding.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh replaces the flags rather than ORing into them, because it covers any
            // narrower change.
            dirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock and writes no view. Its only effect is that
     * hasPendingBindings reports false afterwards.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static PracticeChildItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag. Any other tag, including none,
        // throws with the found tag in the message.
        if (!"layout/tab_practicechild_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PracticeChildItemBinding(bindingComponent, root);
    }
}
