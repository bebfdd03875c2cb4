/*
 * Holds the views of one shop list row inflated from tab_hotclass_item: a select tick, cover,
 * labels, texts and a bottom line. It has no includes, no variables and nothing observed.
 * setVariable refuses every id, and a binding pass only clears the dirty flag.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalrodex.medicine.R;

/**
 * Binding for tab_hotclass_item. A shop row: a tick, cover, labels, name, introduction, price and sales.
 */
public class GroupClassItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The map is empty, so none of the row's views are found by id; mapBindings fills slots 1
        // to 11 from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ImageView selectIcon;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final View courseLabelFirst;
    @NonNull
    public final View courseLabelSecond;
    @NonNull
    public final View vipLabel;
    @NonNull
    public final View tipView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View bottomLine;
    private long dirtyFlags = -1L;

    public GroupClassItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: 0 is the root and 1 to 11 are the row's views.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.selectIcon = (ImageView) bindings[1];
        // Each view's tag is cleared once it has been mapped, and the root's tag is cleared below.
        this.selectIcon.setTag(null);
        this.coverImage = (ImageView) bindings[2];
        this.coverImage.setTag(null);
        this.courseLabelFirst = (View) bindings[3];
        this.courseLabelFirst.setTag(null);
        this.courseLabelSecond = (View) bindings[4];
        this.courseLabelSecond.setTag(null);
        this.vipLabel = (View) bindings[5];
        this.vipLabel.setTag(null);
        this.tipView = (View) bindings[6];
        this.tipView.setTag(null);
        this.nameText = (TextView) bindings[7];
        this.nameText.setTag(null);
        this.introText = (TextView) bindings[8];
        this.introText.setTag(null);
        this.priceText = (TextView) bindings[9];
        this.priceText.setTag(null);
        this.countText = (TextView) bindings[10];
        this.countText.setTag(null);
        this.bottomLine = (View) bindings[11];
        this.bottomLine.setTag(null);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view after its tag was cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used; setting it just makes hasPendingBindings report true
            // until the next pass.
            dirtyFlags = 1L;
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
        // No variables: every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass has nothing to write, so it only clears the flag.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static GroupClassItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A row view not inflated from this layout through data binding lacks the tag and throws.
        if (!"layout/tab_hotclass_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupClassItemBinding(bindingComponent, view);
    }
}
