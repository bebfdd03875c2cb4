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
import library.base.BaseViewModel;

/**
 * Binding for base_title, the title bar: back view (calls the activity's onBackBtnClick), the view model's baseTilte and a right view.
 */
public class BaseTitleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.base_left, 1);
        viewsWithIds.put(R.id.baseTitleText, 2);
        viewsWithIds.put(R.id.base_right, 3);
    }

    @NonNull
    public final TextView baseLeft;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView baseRight;
    @NonNull
    public final LinearLayout baseLayout;
    @Nullable
    private BaseViewModel viewModel;

    private long dirtyFlags = -1L;

    public BaseTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.baseLeft = (TextView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.baseRight = (TextView) bindings[3];
        this.baseLayout = (LinearLayout) bindings[0];
        this.baseLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (17 == variableId) {
            setViewModel((BaseViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BaseViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the view model: a change of baseTilte (3) or of everything (0) rebinds.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BaseViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModel == null ? null : viewModel.getBaseTilte());
        }
    }

    @NonNull
    public static BaseTitleBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/base_title_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new BaseTitleBinding(bindingComponent, root);
    }
}
