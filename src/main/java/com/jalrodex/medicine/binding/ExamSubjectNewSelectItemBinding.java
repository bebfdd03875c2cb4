/*
 * Wraps a row that holds an exam name label above a grid, both found through the id table, and
 * keeps an ExamSubjectPresenter reference. setVariable with id 17 or setViewModel only stores that
 * presenter, and no setter sets a dirty bit. executeBindings just takes and clears the flags, so
 * nothing here writes into the label or the grid.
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
import com.jalrodex.medicine.presenter.ExamSubjectPresenter;
import com.jalrodex.medicine.tools.widget.MyGridView;

public class ExamSubjectNewSelectItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the name label and slot 2 the grid; the constructor casts those slots to
        // TextView and MyGridView.
        sViewsWithIds.put(R.id.examName, 1);
        sViewsWithIds.put(R.id.gridView, 2);
    }

    @NonNull
    public final TextView examName;
    @NonNull
    public final MyGridView gridView;
    @NonNull
    private final LinearLayout rootLayout;


    @Nullable
    private ExamSubjectPresenter viewModel;
    // runtime
    private long dirtyFlags = -1L;

    public ExamSubjectNewSelectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field slot, 0, which onFieldChange routes to onViewModelChange.
        super(bindingComponent, root, 1);

        // Three slots: the root at 0 plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.examName = (TextView) bindings[1];
        this.gridView = (MyGridView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the two child views were matched by id.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After construction the flags are 2, so hasPendingBindings reports true until the
            // first executeBindings pass zeroes them.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // This layout answers to id 17; any other id returns false.
            case 17:
                setViewModel((ExamSubjectPresenter) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code viewModel} to the declared variable {@code viewModel} in the layout.
     *
     * @param viewModel The new value of the declared variable.
     */
    public void setViewModel(@Nullable ExamSubjectPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChange((ExamSubjectPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChange(ExamSubjectPresenter viewModel, int fieldId) {
        switch (fieldId) {

            // Field id 0, a whole-object change, sets bit 0 and returns true so the base class
            // schedules a rebind; other ids return false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // The flags are read and zeroed under one lock, which leaves hasPendingBindings false
            // after the pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ExamSubjectNewSelectItemBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/examsubjectnewselect_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSubjectNewSelectItemBinding(bindingComponent, view);
    }
}
