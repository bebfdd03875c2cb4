/*
 * Binds a card layout to an observable ExamCategory and fills the name TextView from its exam
 * name. The constructor maps the card's views, and the selection mark, content layout and tag text
 * are public fields for callers to set. setItem observes the item in slot 0, so any whole-object
 * change event from the item flags a rebind through onFieldChange. executeBindings writes the name
 * whenever the item changes or a full refresh is pending.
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

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ExamCategory;

/**
 * Binding for examzb_select_item, an exam or exam group of an industry: the name comes from
 * item.examName; SubjectCardAdapter sets the tag and the highlight.
 */
public class SubjectCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // examName, slot 3, has no entry here; mapBindings finds it by the binding tag the layout
        // gives it.
        sViewsWithIds.put(R.id.selectedMark, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.examTag, 4);
    }

    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final View selectedMark;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Private because only executeBindings writes it; callers style the card through the other
     * fields.
     */
    @NonNull
    private final TextView examName;
    @NonNull
    public final TextView examTag;

    @Nullable
    private ExamCategory item;

    // runtime
    private long dirtyFlags = -1L;

    /**
     * One observable slot is reserved for the item.
     */
    public SubjectCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Five entries: the root, the three id-mapped views and the tagged examName.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.selectedMark = (View) bindings[1];
        this.contentLayout = (LinearLayout) bindings[2];
        this.examName = (TextView) bindings[3];
        // Clears the binding tag that mapBindings used to locate examName.
        this.examName.setTag(null);
        this.examTag = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-refresh bit 2.
            dirtyFlags = 2L;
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
        switch (variableId) {
            // 7 is the item variable; a value that is not an ExamCategory throws on the cast.
            case 7:
                setItem((ExamCategory) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable ExamCategory item) {
        // Observes the new item in slot 0 and drops the previous one; null just unregisters.
        super.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a whole-object change, is handled; a change event for a single property
        // of the item returns false and does not rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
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
        // A local copy keeps the item steady for this pass even if setItem runs meanwhile.
        ExamCategory item = this.item;
        // Mask 0x3 covers bit 1 (new or changed item) and bit 2 (full refresh). The first pass has
        // flags 2, so the name is always written once.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item sets the text to null, which clears the name of a recycled card.
            TextViewBindingAdapter.setText(this.examName, item != null ? item.getExamName() : null);
        }
    }

    @NonNull
    public static SubjectCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or wrong tag throws RuntimeException.
        if (!"layout/examzb_select_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubjectCardBinding(bindingComponent, view);
    }
}
