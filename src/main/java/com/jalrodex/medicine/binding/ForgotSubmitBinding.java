/*
 * Binds the second password-reset screen, where the new password is entered twice, to a
 * ResetPasswordPresenter and a PasswordModel. The constructor maps the views into fields, wires
 * the new-password input to copy typed text into the model, and schedules a full bind. The setters
 * only store the object, set a dirty bit and request a rebind. executeBindings then attaches the
 * button, link and checkbox handlers that call the presenter, writes the model's password into the
 * first input, and flushes the included title. Bit 1 marks the presenter, bit 2 the model and bit
 * 8 a full rebind.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.PasswordModel;
import com.jalrodex.medicine.presenter.ResetPasswordPresenter;

/**
 * Reset the password, step 2: the new password twice.
 */
public class ForgotSubmitBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots: 0 is the root, 1 to 8 are the views mapped below, and 9 is the included
        // base_title, placed under slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{9}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconImage, 1);
        sViewsWithIds.put(R.id.subtitleText, 2);
        sViewsWithIds.put(R.id.newPasswordInput, 3);
        sViewsWithIds.put(R.id.showPassword, 4);
        sViewsWithIds.put(R.id.confirmPasswordInput, 5);
        sViewsWithIds.put(R.id.showPasswordConfirm, 6);
        sViewsWithIds.put(R.id.submitButton, 7);
        sViewsWithIds.put(R.id.waiterLink, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final EditText newPasswordInput;
    @NonNull
    public final CheckBox showPassword;
    @NonNull
    public final EditText confirmPasswordInput;
    @NonNull
    public final CheckBox showPasswordConfirm;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView waiterLink;
    @NonNull
    public final BaseTitleBinding baseTitle;
    @Nullable
    private ResetPasswordPresenter viewModel;
    @Nullable
    private PasswordModel model;
    /**
     * Replaced by 8 in the constructor's invalidateAll call before any pass runs.
     */
    private long dirtyFlags = -1L;

    public ForgotSubmitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0, is held by the presenter through setViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) bindings[1];
        this.subtitleText = (TextView) bindings[2];
        this.newPasswordInput = (EditText) bindings[3];
        this.showPassword = (CheckBox) bindings[4];
        this.confirmPasswordInput = (EditText) bindings[5];
        this.showPasswordConfirm = (CheckBox) bindings[6];
        this.submitButton = (Button) bindings[7];
        this.waiterLink = (TextView) bindings[8];
        this.baseTitle = (BaseTitleBinding) bindings[9];
        // base_title now routes its rebind requests through this binding.
        setContainedBinding(this.baseTitle);
        // Two-way: what the user types goes to model.passWd.
        this.newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a model, the typed text is not stored.
                if (model != null) {
                    model.setPassWd(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 passes both the 0x9 and 0xA masks, so the next pass rebuilds the handlers and
            // rewrites the text.
            dirtyFlags = 8L;
        }
        baseTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title also counts.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((ResetPasswordPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ResetPasswordPresenter viewModel) {
        // Shifts observation at local field 0 from any earlier presenter to this one; its
        // notifications arrive in onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setModel(@Nullable PasswordModel model) {
        // The model is not observed, so only another setModel call marks bit 2.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // baseTilte (3) or a whole-object change (0) of the observed variable.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            // Only the presenter bit is set, so a presenter notification rebuilds the listeners
            // but leaves the password text alone.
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
            // Copy and clear under the lock, so bits set by a setter during this pass start a new
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ResetPasswordPresenter viewModel = this.viewModel;
        // Flags of 2 after setModel give 2 & 0x9 = 0, so the handlers stay. Flags of 1 or 8 give a
        // nonzero result, and a non-null presenter gets fresh handlers.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toChangePassWd(v);
                }
            });
            waiterLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.contextWaiter(v);
                }
            });
            // Each checkbox has its own presenter method: showPassword calls passWdWatch1 and
            // showPasswordConfirm calls passWdWatch, both with the new checked state.
            showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.passWdWatch1(buttonView, isChecked);
                }
            });
            showPasswordConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.passWdWatch(buttonView, isChecked);
                }
            });
            // Set before executeBindingsOn below, so the title binds against this presenter.
            baseTitle.setViewModel(viewModel);
        }
        final PasswordModel model = this.model;
        if ((dirtyFlags & 0xAL) != 0 && model != null) {
            // When this changes the text, the watcher writes the same string back into the model.
            TextViewBindingAdapter.setText(newPasswordInput, model.getPassWd());
        }
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static ForgotSubmitBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag comes from inflating this layout through data binding; any other view throws.
        if (!"layout/activity_forgotsubmit_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ForgotSubmitBinding(bindingComponent, view);
    }
}
