/*
 * Binds one row that shows a subject name taken from an ExamInfo. setSubject observes the new
 * object in slot 0, records it, sets dirty bit 0 and requests a rebind, while onFieldChange sets
 * the same bit when the observed object reports a change. On the next pass executeBindings takes
 * and clears the flags. If bit 0 or the full-invalidation bit 1 is set, it writes getSubjectName
 * into the subjectName text view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrodex.medicine.model.ExamInfo;

public class ExamNewSelectItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final TextView subjectName;

    @Nullable
    private ExamInfo subject;

    // runtime
    private long dirtyFlags = -1L;

    public ExamNewSelectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field slot is tracked: slot 0, the subject registered in setSubject.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subjectName = (TextView) bindings[1];
        this.subjectName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        // Value 2 sets only the full-invalidation bit, which executeBindings treats the same as a
        // subject change.
        synchronized (this) {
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
                setSubject((ExamInfo) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code subject} to the declared variable {@code subject} in the layout.
     *
     * @param subject The new value of the declared variable.
     */
    public void setSubject(@Nullable ExamInfo subject) {
        // Swaps the slot-0 listener to the new subject; passing null only removes it from the old
        // one.
        super.updateRegistration(0, subject);
        this.subject = subject;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSubjectChange((ExamInfo) object, fieldId);
        }
        return false;
    }

    private boolean onSubjectChange(ExamInfo subject, int fieldId) {
        switch (fieldId) {

            // Only field id 0, a change of the whole object, marks the row dirty; any other
            // property id returns false and no rebind follows.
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
            // Reading and zeroing in one locked block keeps a concurrent setSubject from losing
            // its bit between the read and the reset.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.jalrodex.medicine.model.ExamInfo subject = this.subject;
        java.lang.String subjectSubjectName = null;

        // Example: setSubject on a bound row leaves the flags at 1, and 1 & 0x3 = 1, so the new
        // name is read and written.
        if ((dirtyFlags & 0x3L) != 0) {


            if (subject != null) {
                // read subject.subjectName
                subjectSubjectName = subject.getSubjectName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.subjectName, subjectSubjectName);
        }
    }

    @NonNull
    public static ExamNewSelectItemBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/examnew_select_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamNewSelectItemBinding(bindingComponent, view);
    }
}
