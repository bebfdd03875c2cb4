/*
 * Binds one row that shows a category's industry name beside an image. The image is found through
 * the id table and is never written by this binding; only the text view is bound. setItem observes
 * the ExamCategory in slot 0, sets dirty bit 0 and requests a rebind, and onFieldChange sets the
 * same bit when that object reports a whole-object change. executeBindings clears the flags. If
 * bit 0 or the invalidation bit 1 is set, it writes getIndustryName into the text view, or null
 * when no item is set.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ExamCategory;

public class ExamSelectItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image is placed in slot 2 and looked up by id, leaving slot 1 for the industryName
        // view.
        sViewsWithIds.put(R.id.img, 2);
    }

    @NonNull
    public final ImageView image;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView industryName;

    @Nullable
    private ExamCategory item;

    // runtime
    private long dirtyFlags = -1L;

    public ExamSelectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);

        // Three slots: the root at 0, industryName at 1 and the image at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.image = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.industryName = (TextView) bindings[1];
        this.industryName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 2 discards any pending bit 0, which does no harm because the 0x3 mask in
            // executeBindings covers both bits.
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
                setItem((ExamCategory) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code item} to the declared variable {@code item} in the layout.
     *
     * @param item The new value of the declared variable.
     */
    public void setItem(@Nullable ExamCategory item) {
        // Moves the slot-0 listener from the previous item to this one, so edits to an old item no
        // longer mark the row dirty.
        super.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Id 7 matches the one setVariable accepts for item.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChange((ExamCategory) object, fieldId);
        }
        return false;
    }

    private boolean onItemChange(ExamCategory item, int fieldId) {
        switch (fieldId) {

            // Only id 0 counts; property-specific ids return false, so the row is not rebound for
            // them.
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
        java.lang.String itemIndustryName = null;
        com.jalrodex.medicine.model.ExamCategory item = this.item;

        // Example: after invalidateAll the flags are 2, and 2 & 0x3 = 2, so the name is re-read
        // even if the item did not change.
        if ((dirtyFlags & 0x3L) != 0) {


            if (item != null) {
                // read item.industryName
                itemIndustryName = item.getIndustryName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.industryName, itemIndustryName);
        }
    }

    @NonNull
    public static ExamSelectItemBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/exam_select_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSelectItemBinding(bindingComponent, view);
    }
}
