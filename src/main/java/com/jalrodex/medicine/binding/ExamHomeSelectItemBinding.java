/*
 * Binds one row that shows an exam's name. setExam stores the ExamItem, observes it in slot 0,
 * sets dirty bit 0 and asks for a rebind; later property changes on that item come back through
 * onFieldChange and set the same bit. executeBindings snapshots and clears the flags. When bit 0
 * or the full-invalidation bit 1 is set, it copies getExamName into the examName text view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.model.ExamItem;

public class ExamHomeSelectItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView examName;

    @Nullable
    private ExamItem exam;

    // runtime
    private long dirtyFlags = -1L;

    public ExamHomeSelectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);

        // Two slots, the root at 0 and examName at 1; no id table is needed for either.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.examName = (TextView) bindings[1];
        this.examName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 lies inside the 0x3 mask in executeBindings, so the first pass after
            // construction writes the text even if no exam was ever set.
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
            case 7:
                setExam((ExamItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code exam} to the declared variable {@code exam} in the layout.
     *
     * @param exam The new value of the declared variable.
     */
    public void setExam(@Nullable ExamItem exam) {
        // Re-registering slot 0 moves the listener off the previous item onto this one, so only
        // the current exam's changes reach onFieldChange; passing null just drops the old
        // listener.
        super.updateRegistration(0, exam);
        this.exam = exam;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Notifies observers of this binding under id 7, the same id setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onExamChange((ExamItem) object, fieldId);
        }
        return false;
    }

    private boolean onExamChange(ExamItem exam, int fieldId) {
        switch (fieldId) {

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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String examExamName = null;
        com.jalrodex.medicine.model.ExamItem exam = this.exam;

        // Example: right after construction the flags are 2, and 2 & 0x3 = 2, so the text is
        // bound; once executeBindings zeroes them, a pass with flags 0 writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {


            // With no exam the name stays null, and the text view is given null text.
            if (exam != null) {
                // read exam.examName
                examExamName = exam.getExamName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.examName, examExamName);
        }
    }

    @NonNull
    public static ExamHomeSelectItemBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/examhomeselect_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamHomeSelectItemBinding(bindingComponent, view);
    }
}
