/*
 * Binds a screen with a text button and a list view found by id, and places an AvatarAdapter on
 * the list. setAdapter stores the adapter and sets bit 2, setViewModel stores the model and sets
 * bit 1, and invalidateAll sets bit 4. executeBindings takes and clears these bits and re-applies
 * the adapter only when bit 2 or bit 4 is present. No field is registered, so onFieldChange never
 * requests a rebind.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.AvatarAdapter;
import library.base.BaseViewModel;

/**
 * Binding for activity_exam_select, the industry list; setAdapter puts the adapter on listView.
 */
public class ExamSelectBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // There are no included layouts; slot 0 is the root, and the button and the list are
        // located by their ids into slots 1 and 2.
        sViewsWithIds.put(R.id.button, 1);
        sViewsWithIds.put(R.id.listView, 2);
    }

    @NonNull
    public final TextView button;
    @NonNull
    public final ListView listView;

    @Nullable
    private BaseViewModel viewModel;
    @Nullable
    private AvatarAdapter adapter;
    // runtime
    private long dirtyFlags = -1L;

    public ExamSelectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.button = (TextView) bindings[1];
        this.listView = (ListView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 stands for a full refresh and replaces any pending bits, so the adapter is set
            // again on the next pass.
            dirtyFlags = 4L;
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
        if (variableId == 17) {
            setViewModel((BaseViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BaseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setAdapter(@Nullable AvatarAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            // Bit 2 marks the adapter as changed; a null adapter also sets it, so the next pass
            // clears the list's adapter.
            dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BaseViewModel viewModel = this.viewModel;
        // Mask 0x6 is bits 2 and 4, so a model change alone (bit 1) leaves the list untouched.
        // Example: setViewModel followed by setAdapter leaves flags 3, 3 & 6 = 2, and the adapter
        // is applied.
        if ((dirtyFlags & 0x6L) != 0) {
            this.listView.setAdapter(adapter);
        }
    }

    @NonNull
    public static ExamSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check makes sure the view was inflated from activity_exam_select before the
        // casts in the constructor run.
        if (!"layout/activity_exam_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSelectBinding(bindingComponent, view);
    }
}
