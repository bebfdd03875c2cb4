/*
 * Wraps the tab_practice_head header: a root LinearLayout with the subject name and the done and
 * total count labels. The views are located once through the id table. The binding takes no
 * variables, so callers set the text through the public fields. Its dirty flags only track whether
 * a pass is pending, and executeBindings clears them without touching the views.
 */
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
 * Binding for tab_practice_head, the header of the chapter lists: subject name and done/total counts.
 */
public class NotesHeadBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // The three labels map to slots 1 to 3 of the array built in the constructor.
        viewsWithIds.put(R.id.subjectName, 1);
        viewsWithIds.put(R.id.doneCount, 2);
        viewsWithIds.put(R.id.totalCount, 3);
    }

    @NonNull
    public final TextView subjectName;
    @NonNull
    public final TextView doneCount;
    @NonNull
    public final TextView totalCount;
    @NonNull
    public final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public NotesHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.subjectName = (TextView) bindings[1];
        this.doneCount = (TextView) bindings[2];
        this.totalCount = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag held the layout name that bind checked; it is cleared before setRootTag
        // stores this binding on the root.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit; hasPendingBindings reports true until
            // executeBindings clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 set at construction.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts no variable id; every call returns false.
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
            // Read and reset under the lock, so a concurrent invalidateAll sets the flag again and
            // requests its own pass.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static NotesHeadBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal tab_practice_head's layout name, or the call throws instead of
        // returning a binding.
        if (!"layout/tab_practice_head_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NotesHeadBinding(bindingComponent, root);
    }
}
