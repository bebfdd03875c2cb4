/*
 * Maps a chapter row layout into a LinearLayout root with four named children: a TextView for the
 * chapter name, an ImageView, a content LinearLayout and a plain View. setItem stores a
 * ChapterBean and schedules a rebind, but it does not register the bean for observation.
 * executeBindings only takes and clears the pending flags, so the row's views keep whatever
 * callers write into the public fields. bind accepts only a root tagged layout/item_shikan_0.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ChapterBean;

/**
 * A trial chapter row: its name, the owl icon, and the part that expands.
 */
public class ShiKanItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are the name, icon, content layout and expanded view; slot 0 is the root.
        sViewsWithIds.put(R.id.chapterName, 1);
        sViewsWithIds.put(R.id.owlIcon, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(R.id.expandedView, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView chapterName;
    @NonNull
    public final ImageView owlIcon;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final android.view.View expandedView;
    @Nullable
    private ChapterBean item;
    /**
     * Bit 1 marks a new item and 8 marks a full refresh. -1 holds only until the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ShiKanItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot is reserved, although setItem never fills it.
        super(bindingComponent, root, 1);
        // Five entries: the root plus the four ids listed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag from the root so only the binding tag that setRootTag adds stays
        // on it.
        this.rootLayout.setTag(null);
        this.chapterName = (TextView) bindings[1];
        this.owlIcon = (ImageView) bindings[2];
        this.contentLayout = (LinearLayout) bindings[3];
        // The fully qualified name is the plain android.view.View, the same type that is imported.
        this.expandedView = (android.view.View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-refresh bit 8 and then schedules a pass.
            dirtyFlags = 8L;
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
        switch (variableId) {
            // 7 is the item variable; the value must be a ChapterBean or null, or the cast throws.
            case 7:
                setItem((ChapterBean) variable);
                return true;
        }
        return false;
    }

    public void setItem(@Nullable ChapterBean item) {
        // The bean is stored without updateRegistration, so changes made inside it do not arrive
        // through onFieldChange; a new rebind needs another setItem call or invalidateAll.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // baseTilte (3) or a whole-object change (0) of the observed variable.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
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
            // Reads and resets the flags in one locked step so a concurrent setItem is not cleared
            // unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ShiKanItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException; bind builds a new binding only for the
        // matching layout tag.
        if (!"layout/item_shikan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShiKanItemBinding(bindingComponent, view);
    }
}
