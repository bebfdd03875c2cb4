/*
 * Binds one child row that shows a subject name from a ChildSubjectItem. The subject is not
 * observed: no local field slots are tracked and onFieldChange always returns false, so the row
 * refreshes only when setSubject or invalidateAll runs. Each of those sets a dirty bit and
 * requests a rebind. executeBindings then clears the flags and writes getSubjectName into the text
 * view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.medicine.model.ExamSubject.ChildSubjectItem;

public class ExamSubjectNewChildItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView subjectName;

    @Nullable
    private ChildSubjectItem subject;

    // runtime
    private long dirtyFlags = -1L;

    public ExamSubjectNewChildItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local field slots, since nothing is registered for change tracking.
        super(bindingComponent, root, 0);

        // Two slots: the root at 0 and subjectName at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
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
        synchronized (this) {
            // Bit 1 is the full-invalidation bit; bit 0 is set only by setSubject.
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
                setSubject((ChildSubjectItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code subject} to the declared variable {@code subject} in the layout.
     *
     * @param subject The new value of the declared variable.
     */
    public void setSubject(@Nullable ChildSubjectItem subject) {
        // Setting the same object again is how a changed name gets re-read, since nothing listens
        // to it.
        this.subject = subject;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no slots registered, no change report can arrive, so false is returned for every
        // id.
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.jalrodex.medicine.model.ExamSubject.ChildSubjectItem subject = this.subject;
        java.lang.String subjectSubjectName = null;

        // Example: setSubject leaves the flags at 1 and invalidateAll leaves them at 2; both pass
        // the 0x3 mask, while flags of 0 after a finished pass write nothing.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null subject leaves the name null, so the text view shows no text.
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
    public static ExamSubjectNewChildItemBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/examsubjectnew_child_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSubjectNewChildItemBinding(bindingComponent, view);
    }
}
