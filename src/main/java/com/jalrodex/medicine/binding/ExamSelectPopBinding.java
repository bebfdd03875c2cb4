/*
 * Binds a popup whose content area includes a shared list layout, and passes a ListItem down to
 * that included list's binding. setItem observes the item in slot 0, sets bit 0 and requests a
 * rebind. The included binding occupies slot 1, and its change reports set bit 2, while bit 4
 * marks a full invalidation. executeBindings clears the flags and hands the item to comListview
 * when bit 0 or bit 4 is set. It then always runs the included binding's own pending work.
 * invalidateAll and hasPendingBindings also reach into the included binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import library.base.ListItem;

public class ExamSelectPopBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots cover the root, the content layout, the included list binding and the two
        // id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits inside the view in slot 1, the content layout, and its binding fills
        // slot 2.
        sIncludes.setIncludes(1,
                new String[]{"com_listview"},
                new int[]{2},
                new int[]{R.layout.com_listview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectLayout, 3);
        sViewsWithIds.put(R.id.selectTitle, 4);
    }

    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public final ComListviewBinding comListview;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout selectLayout;
    @NonNull
    public final TextView selectTitle;
    @Nullable
    private ListItem item;
    // runtime
    private long dirtyFlags = -1L;

    public ExamSelectPopBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two local field slots: 0 for the item and 1 for the included list binding, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.comListview = (ComListviewBinding) bindings[2];
        // Marking the included binding as contained ties its rebind requests to this outer
        // binding.
        setContainedBinding(this.comListview);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.selectLayout = (LinearLayout) bindings[3];
        this.selectTitle = (TextView) bindings[4];

        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        // The included binding is invalidated as well, so a full refresh reaches the list too.
        comListview.invalidateAll();
        requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included list counts as pending here, even when this binding's own
        // flags are zero.
        if (comListview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setItem((ListItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets the given {@code item} to the declared variable {@code item} in the layout.
     *
     * @param item The new value of the declared variable.
     */
    public void setItem(@Nullable ListItem item) {
        super.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChange((ListItem) object, fieldId);
            case 1:
                return onComListviewChange((ComListviewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onItemChange(ListItem item, int fieldId) {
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

    private boolean onComListviewChange(ComListviewBinding comListview, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 2 is not in the 0x5 mask, so a change report from the list only marks
                    // this binding pending, without passing the item down again.
                    dirtyFlags |= 2L;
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
        ListItem item = this.item;

        // 0x5 is bit 0 (item set or changed) plus bit 4 (invalidateAll). Example: after
        // construction the flags are 4, and 4 & 0x5 = 4, so the item, still null at that point, is
        // passed down.
        if ((dirtyFlags & 0x5L) != 0) {

            this.comListview.setItem(item);
        }
        // Runs the included binding's pending bindings in this same pass, after any new item has
        // been handed to it.
        executeBindingsOn(comListview);
    }

    @NonNull
    public static ExamSelectPopBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/exam_select_pop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamSelectPopBinding(bindingComponent, view);
    }
}
