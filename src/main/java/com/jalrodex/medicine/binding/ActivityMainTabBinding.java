/*
 * Holds the main screen's tab container, the tab radio group and the optional tab button so that
 * outside code can drive them through the public fields. A UserPresenter can be stored through
 * setViewModel or setVariable id 17. Once stored, the presenter is observed in slot 0, and its
 * whole-object or property-3 changes mark the binding dirty. executeBindings consumes and clears
 * the dirty flags.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.UserPresenter;

/**
 * The main screen: the tab content and the five tabs (the live tab is optional).
 */
public class ActivityMainTabBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No layouts are included, so the bindings array holds only the root and the three
        // id-mapped views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_content, 1);
        sViewsWithIds.put(R.id.tabGroup, 2);
        sViewsWithIds.put(R.id.optionalView, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout tabContent;
    @NonNull
    public final RadioGroup tabGroup;
    @NonNull
    public final RadioButton optionalView;
    @Nullable
    private UserPresenter viewModel;
    /**
     * All bits are set until the constructor's invalidateAll sets the value to 8.
     */
    private long dirtyFlags = -1L;

    public ActivityMainTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed-object slot is reserved for the presenter registered in setViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabContent = (FrameLayout) bindings[1];
        this.tabGroup = (RadioGroup) bindings[2];
        this.optionalView = (RadioButton) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Unlike the other bindings, there are no included bindings to invalidate here.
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
        // With no included bindings, the own flags are the whole answer.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((UserPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable UserPresenter viewModel) {
        // Registering the presenter replaces any earlier registration in slot 0, so changes to the
        // presenter set before stop arriving.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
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
        // Any other property id, or any other slot, returns false, and no rebind is scheduled.
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // The flags are read and cleared under the same lock the setters use, so a change arriving
        // during binding sets fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final UserPresenter viewModel = this.viewModel;
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
        }
    }

    @NonNull
    public static ActivityMainTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check rejects views not inflated from activity_main_tab.
        if (!"layout/activity_main_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainTabBinding(bindingComponent, view);
    }
}
