/*
 * Binds the password-change form: three password fields, each with a show-password check box, a
 * submit button and an included title bar. The presenter is registered in observer slot 0.
 * setViewModel sets dirty bit 1, any property change of the presenter sets bit 2, and
 * invalidateAll sets bit 8. executeBindings writes the title text and button visibility straight
 * onto the included bar's views for any of these bits, but wires the submit and check-box handlers
 * only for bits 1 and 8. It then runs the title binding's own pass, and that binding never
 * receives a model here.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ChangePwdPresenter;

/**
 * Change the password: old, new and confirmation, each with its show toggle, and the submit button.
 */
public class ChangePwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots: 0 is the root, 1 to 7 are the form views in layout order, and 8 is the
        // included base_title.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{8}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etOldPwd, 1);
        sViewsWithIds.put(R.id.showOld, 2);
        sViewsWithIds.put(R.id.etNewPwd, 3);
        sViewsWithIds.put(R.id.showNew, 4);
        sViewsWithIds.put(R.id.etSurePwd, 5);
        sViewsWithIds.put(R.id.showSure, 6);
        sViewsWithIds.put(R.id.completeButton, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText etOldPwd;
    @NonNull
    public final CheckBox showOld;
    @NonNull
    public final EditText etNewPwd;
    @NonNull
    public final CheckBox showNew;
    @NonNull
    public final EditText etSurePwd;
    @NonNull
    public final CheckBox showSure;
    @NonNull
    public final Button completeButton;
    @NonNull
    public final BaseTitleBinding titleBar;
    @Nullable
    private ChangePwdPresenter viewModel;
    /**
     * Bits: 1 means the presenter was set, 2 that a presenter property changed, 8 a full rebind.
     */
    private long dirtyFlags = -1L;

    public ChangePwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, used for the presenter.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.etOldPwd = (EditText) bindings[1];
        this.showOld = (CheckBox) bindings[2];
        this.etNewPwd = (EditText) bindings[3];
        this.showNew = (CheckBox) bindings[4];
        this.etSurePwd = (EditText) bindings[5];
        this.showSure = (CheckBox) bindings[6];
        this.completeButton = (Button) bindings[7];
        this.titleBar = (BaseTitleBinding) bindings[8];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The title bar is invalidated as well, because its own flags gate its
            // executeBindings.
            dirtyFlags = 8L;
        }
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
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((ChangePwdPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ChangePwdPresenter viewModel) {
        // Moves the property listener from the old presenter to this one; null stops observation.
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
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            // Unlike the title binding, every field id is accepted here. Bit 2 refreshes the title
            // views but leaves the handlers as they are.
            synchronized (this) {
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
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so bits set during this pass wait for the next
            // one.
            this.dirtyFlags = 0;
        }
        final ChangePwdPresenter viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            // Example: a property change gives flags 2, and 2 & 0xB = 2, so the title text and
            // visibility refresh. A null presenter skips this and leaves the bar as it was.
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // Example: flags of 2 alone give 2 & 0x9 = 0, so these listeners stay. Each listener
            // captures the final local presenter, and a later setViewModel replaces them all
            // because it sets bit 1.
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.complete(v);
                }
            });
            showOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.passOldWdWatch(buttonView, isChecked);
                }
            });
            showNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.passNewWdWatch(buttonView, isChecked);
                }
            });
            showSure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.passSureWdWatch(buttonView, isChecked);
                }
            });
        }
        // The title binding's own model stays null, so its pass changes no view and attaches no
        // right-button click. Only the writes above reflect the presenter.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ChangePwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of activity_change_pwd carries this tag; any other view throws before a binding
        // is built.
        if (!"layout/activity_change_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChangePwdBinding(bindingComponent, view);
    }
}
