/*
 * Binds the shared title bar: it copies the view model's title text and the visibility of the left
 * and right buttons onto its views, and sends the right button's click to the model's
 * onTitleBtnClick. The model is registered in observer slot 0, so a change of field 0 or 3 sets
 * dirty bit 1, as setViewModel does, and invalidateAll sets bit 2. Both bits pass mask 0x3 in
 * executeBindings, which reads the model only when it is non-null. Including screens either call
 * setViewModel on it or write its public views directly.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;

import library.base.BaseViewModel;

/**
 * The title bar included by screens: back (handled by the activity's onBackBtnClick), the
 * view model's baseTilte, and the right button that calls onTitleBtnClick.
 */
public class BaseTitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every view gets a slot: 0 is the RelativeLayout root, and 1 to 4 are the left group,
        // back, title and right views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.baseLeftLayout, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.baseTitle, 3);
        sViewsWithIds.put(R.id.base_right, 4);
    }

    @NonNull
    public final RelativeLayout baseLayout;
    @NonNull
    public final LinearLayout baseLeftLayout;
    @NonNull
    public final TextView back;
    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final TextView baseRight;
    @Nullable
    private BaseViewModel viewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public BaseTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.baseLayout = (RelativeLayout) bindings[0];
        this.baseLayout.setTag(null);
        this.baseLeftLayout = (LinearLayout) bindings[1];
        this.back = (TextView) bindings[2];
        this.baseTitle = (TextView) bindings[3];
        this.baseRight = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no nested bindings, so the flags alone answer.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((BaseViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BaseViewModel viewModel) {
        // Moves the property listener to the new model; with null nothing is observed.
        super.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The title follows baseTilte (3); a whole-object change (0) refreshes everything.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BaseViewModel viewModel = this.viewModel;
        // With a null model nothing changes, and the views keep their last text and visibility.
        // INVISIBLE keeps the left group's space in the bar, while GONE takes the right view out
        // of the layout.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(this.baseTitle, viewModel.getBaseTilte());
            this.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            this.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // A screen that gave the right view its own listener (e.g. the answering page's settings)
        // keeps it; the others get the view model's onTitleBtnClick.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null && !this.baseRight.hasOnClickListeners()) {
            // The listener is set only while the view has none, so later passes leave it in place.
            // It keeps calling the model captured on the pass that attached it.
            this.baseRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onTitleBtnClick(v);
                }
            });
        }
    }

    @NonNull
    public static BaseTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of base_title carries this tag; any other view throws before a binding is
        // built.
        if (!"layout/base_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BaseTitleBinding(bindingComponent, view);
    }
}
