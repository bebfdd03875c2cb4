/*
 * Binds the nickname editing screen: a root LinearLayout, the nicknameEdit field, and an included
 * base_title bar held as its own BaseTitleBinding. The NicknamePresenter set as view model is
 * observed, so both replacing it and property changes inside it mark the binding dirty.
 * executeBindings then copies three values from the presenter into the included bar: the title
 * text and the visibility of the left and right title buttons. It then runs that bar's own pending
 * bindings. Dirty state is kept in three bits and is checked together with the included binding's
 * state.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.NicknamePresenter;

/**
 * The nickname editor; save is the title's right button.
 */
public class NicknameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 3 slots; base_title is included under the root, at parent index 0, and its binding is
        // placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{2}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nicknameEdit, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText nicknameEdit;
    @NonNull
    public final BaseTitleBinding titleBar;
    @Nullable
    private NicknamePresenter viewModel;
    private long dirtyFlags = -1L;

    public NicknameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the count of observed fields; field 0 is the presenter registered in setViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nicknameEdit = (EditText) bindings[1];
        this.titleBar = (BaseTitleBinding) bindings[2];
        // Makes this binding the container of the title binding, whose pending bindings are then
        // run from executeBindings below.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidate bit; it lies inside the 0xB mask in executeBindings, so
            // the first pass writes the title bar.
            dirtyFlags = 8L;
        }
        // Invalidates the included bar as well, so its views rebind together with these.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Even with none of its own bits set, pending work in the included bar still counts.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((NicknamePresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable NicknamePresenter viewModel) {
        // Observes the new presenter in slot 0 and drops the old one, so its property changes
        // reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Announces the new value under id 17 to anything observing this binding.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            synchronized (this) {
                // Bit 2 marks a property change inside the presenter, separate from bit 1 for a
                // new presenter; both lie inside the 0xB mask.
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a change that arrives during the
            // pass sets new bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final NicknamePresenter viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            // Example: after a property change the flags are 0x2, and 0x2 & 0xB = 2, so the text
            // and both visibilities are rewritten; with no presenter set, the views keep their
            // values.
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            // The left button is hidden with INVISIBLE, which keeps its space, while the right one
            // uses GONE and gives its space up.
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // Runs the included bar's pending bindings after its views have been written here.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static NicknameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_user_edit_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NicknameBinding(bindingComponent, view);
    }
}
