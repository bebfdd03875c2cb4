/*
 * Binds the tab tk grid item layout to a TkGridItemModel, writing the model's title into the title
 * text view. The constructor fills three slots, with the root at 0, the title at 1 and the
 * id-mapped image at 2, then invalidates. setViewModel registers the model for change callbacks
 * and marks bit 0x1, and invalidateAll sets 0x2. executeBindings rereads getTitle whenever either
 * bit is set.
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
import com.jalrodex.medicine.model.TkGridItemModel;

public class TkGridItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    // views
    @NonNull
    public final ImageView horizonImg;
    /**
     * Only the image is mapped by id, to slot 2; the title at slot 1 is not looked up by id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView title;
    @Nullable
    private TkGridItemModel viewModel;
    /**
     * Starts with all bits set, so the first pass runs even before invalidateAll.
     */
    private long dirtyFlags = -1L;

    public TkGridItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.horizonImg = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[1];
        // Clears the title's lookup tag, as is done for the root just above.
        this.title.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.horizonImg, 2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh replaces the flags with 0x2 rather than ORing into them.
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
        boolean variableSet = true;
        // Only variable id 7 is accepted here; any other id returns false and the model is left as
        // it was.
        if (7 == variableId) {
            setViewModel((TkGridItemModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TkGridItemModel viewModel) {
        // Registers the model in observed slot 0, so its field-0 changes reach onChangeViewModel;
        // a new model takes over that slot.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The dirty bit is set before this notify and rebind, so the requested pass picks up the
        // new model's title.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TkGridItemModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(TkGridItemModel viewModel, int fieldId) {
        // Only field id 0 sets bit 0x1 and asks for a rebind; other field ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps any bit set during the pass for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelTitle = null;
        final TkGridItemModel viewModel = this.viewModel;
        // Mask 0x3 takes both bits. After setViewModel the flags are 0x1, and 0x1 & 0x3 is 0x1, so
        // getTitle is read. A null model leaves the title null, and the text view is given null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }

    @NonNull
    public static TkGridItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, reporting the tag that was found.
        if (!"layout/tab_tk_griditem_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TkGridItemBinding(bindingComponent, root);
    }


}
