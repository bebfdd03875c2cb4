/*
 * Binds one chapter row and, when the chapter is shown, fills its child list with one inflated
 * section row per child. The constructor maps the tagged views into final fields and calls
 * invalidateAll, which schedules the first executeBindings pass. setItem, or setVariable with id
 * 7, stores a new item and schedules another pass. Both paths set bits in dirtyFlags, and
 * executeBindings reads and clears those bits under the object lock before it rebuilds the child
 * list.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ChapterModel;
import java.lang.Object;

/**
 * Binding for tab_practice_item, one chapter row of the chapter lists.
 */
public class ChapterItemBinding extends ViewDataBinding {

    /**
     * No layouts are included, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for
        // the root, so the seven ids fill slots 1 to 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.itemRow, 1);
        viewsWithIds.put(R.id.statusIcon, 2);
        viewsWithIds.put(R.id.titleText, 3);
        viewsWithIds.put(R.id.actionText, 4);
        viewsWithIds.put(R.id.indicator, 5);
        viewsWithIds.put(R.id.bottomLine, 6);
        viewsWithIds.put(R.id.childList, 7);
    }

    @NonNull
    public final LinearLayout itemRow;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final View indicator;
    @NonNull
    public final View bottomLine;
    /** The sections of an expanded chapter (rows tab_practicechild_item). */
    @NonNull
    public final LinearLayout childList;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private Object item;

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; the starting -1 keeps every bit
     * set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public ChapterItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.itemRow = (LinearLayout) bindings[1];
        this.statusIcon = (ImageView) bindings[2];
        this.titleText = (TextView) bindings[3];
        this.actionText = (TextView) bindings[4];
        this.indicator = (View) bindings[5];
        this.bottomLine = (View) bindings[6];
        this.childList = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so an invalidation drops any earlier bits and leaves
            // only 0x2, which executeBindings also acts on.
            dirtyFlags = 0x2L;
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
        // Only variable id 7 is accepted; any other id returns false, so the caller learns the
        // variable was not set here.
        if (7 == variableId) {
            setItem(variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable Object item) {
        // No observer is registered for the item, so changes inside it are drawn only on the next
        // setItem or invalidateAll.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared in one locked step; a setItem that arrives after this
            // sets its bit again, and its requestRebind schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Object item = this.item;
        // Mask 0x3 covers both the new-item bit and the invalidation bit.
        if ((dirtyFlags & 0x3L) != 0) {
            // A chapter of the course and lecture trees draws its sections while it is shown.
            boolean open = item instanceof ChapterModel && ((ChapterModel) item).isShow() && ((ChapterModel) item).getChild() != null;
            // Emptying the list first keeps a rebind from adding a second copy of the section
            // rows. A null item, an item that is not a ChapterModel, a hidden chapter, or one with
            // a null child list leaves the list empty and GONE; a shown chapter with three
            // children gets three rows and is VISIBLE.
            childList.removeAllViews();
            // open is tested first, so the loop stops before the cast when the item is not an open
            // ChapterModel.
            for (int i = 0; open && i < ((ChapterModel) item).getChild().size(); i++) {
                // The row is inflated without attaching it, so the addView below performs the only
                // attach.
                PracticeChildItemBinding child = DataBindingUtil.inflate(LayoutInflater.from(childList.getContext()), R.layout.tab_practicechild_item, childList, false);
                child.info.setText(((ChapterModel) item).getChild().get(i).getSectionName());
                childList.addView(child.getRoot());
            }
            childList.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static ChapterItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker throws before any view is mapped.
        if (!"layout/tab_practice_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChapterItemBinding(bindingComponent, root);
    }
}
