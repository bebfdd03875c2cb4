/*
 * Drives a screen built from an included title bar and an included list, handing a single view
 * model on to the title bar. Creation maps the inflated tree into three slots, registers the two
 * includes as child bindings and calls invalidateAll so the first frame is bound. A later
 * setViewModel stores the model and sets bit 1. executeBindings snapshots and clears the bits,
 * passes the model to the title bar when bit 1 or bit 2 is set, and then executes the children.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import com.jalrodex.medicine.R;
import library.base.BaseViewModel;

/**
 * Binding for activity_examzbselect, the exams and exam groups of an industry.
 */
public class ExamSelectBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The includes go into slots 1 and 2 in the order base_title, com_listview; the
        // constructor's casts assume that order.
        sIncludes.setIncludes(0, new String[]{"base_title", "com_listview"}, new int[]{1, 2}, new int[]{R.layout.base_title, R.layout.com_listview});
        sViewsWithIds = new SparseIntArray();
    }

    @Nullable
    public final BaseTitleBinding titleBar;
    @Nullable
    public final ComListviewBinding listLayout;

    @Nullable
    private BaseViewModel viewModel;
    // runtime
    private long dirtyFlags = -1L;

    public ExamSelectBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.titleBar = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.listLayout = (ComListviewBinding) bindings[2];
        setContainedBinding(this.listLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // The children are invalidated along with this binding so they also redraw on the next
        // pass, and hasPendingBindings reports true until they have.
        titleBar.invalidateAll();
        listLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (listLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            // Only id 17 is handled; the cast fails with ClassCastException for a value that is
            // not a BaseViewModel.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observer is registered on the model, so no field change is ever reported here.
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
        // Bit 1 is a new model and bit 2 a full refresh; a null model is passed on as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleBar.setViewModel(viewModel);
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(listLayout);
    }

    @NonNull
    public static ExamSelectBinding2 bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, including a null tag, is rejected before
        // any cast.
        if (!"layout/activity_examzbselect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSelectBinding2(bindingComponent, view);
    }
}
