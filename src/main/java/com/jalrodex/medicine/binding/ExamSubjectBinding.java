/*
 * Binds a screen holding a title bar, a no-network page and an empty page, all three included
 * layouts, plus a recycler view found by id. The ExamSubjectPresenter set as view model goes to
 * the title bar. The constructor maps five slots, attaches the three includes as children and
 * schedules a first bind through invalidateAll. executeBindings takes and clears the dirty bits,
 * passes the presenter to the title bar when it changed or a full refresh is pending, and then
 * runs each child's own bindings. The recycler view is only exposed; this binding writes nothing
 * to it.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExamSubjectPresenter;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for activity_select_subject, the exams of the industry with their subjects.
 */
public class ExamSubjectBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slots 1 to 3 are base_title, no_network_layout and empty_layout in that order, slot 4 is
        // the recycler view by id, and slot 0 is the root, giving five slots.
        sIncludes.setIncludes(0, new String[]{"base_title", "no_network_layout", "empty_layout"}, new int[]{1, 2, 3}, new int[]{R.layout.base_title, R.layout.no_network_layout, R.layout.empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    @Nullable
    public final BaseTitleBinding titleBar;
    @Nullable
    public final NoNetworkLayoutBinding noNetworkLayout;
    @Nullable
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final XRecyclerView recyclerView;

    @Nullable
    private ExamSubjectPresenter viewModel;
    // runtime
    private long dirtyFlags = -1L;

    public ExamSubjectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.titleBar = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.noNetworkLayout = (NoNetworkLayoutBinding) bindings[2];
        setContainedBinding(this.noNetworkLayout);
        this.emptyLayout = (EmptyLayoutBinding) bindings[3];
        setContainedBinding(this.emptyLayout);
        this.recyclerView = (XRecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 requests a full refresh. The three included bindings are invalidated as well,
            // while the recycler view is not a binding and needs nothing here.
            dirtyFlags = 2L;
        }
        titleBar.invalidateAll();
        noNetworkLayout.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work counts whether it sits in this binding or in any of the three included
        // ones.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (noNetworkLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            // A value of another type fails the cast with ClassCastException; ids other than 17
            // return false.
            setViewModel((ExamSubjectPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ExamSubjectPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered through updateRegistration, so this binding itself never reacts to
        // a presenter property change.
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ExamSubjectPresenter viewModel = this.viewModel;
        // Example: right after construction the flags are 2, and 2 & 3 is nonzero, so the title
        // bar is given the presenter, or null if none was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleBar.setViewModel(viewModel);
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(noNetworkLayout);
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static ExamSubjectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_select_subject_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSubjectBinding(bindingComponent, view);
    }
}
