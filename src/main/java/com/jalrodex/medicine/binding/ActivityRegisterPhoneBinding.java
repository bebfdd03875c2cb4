/*
 * Binds the phone registration layout, with the logo, welcome text, phone and code inputs,
 * send-code link, next button and two links, plus an included title binding, to a
 * RegisterPhonePresenter and a RegisterModel. Setting either variable or calling invalidateAll
 * sets bits in dirtyFlags and asks for a rebind. executeBindings then reads and clears those bits,
 * wires the four click handlers to the presenter and copies phone and code from the model into the
 * inputs. Text typed into the two inputs flows back through watchers into the model, so model and
 * inputs share state both ways.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.RegisterModel;
import com.jalrodex.medicine.presenter.RegisterPhonePresenter;
import com.jalrodex.medicine.tools.widget.IconEditText;

/**
 * Register, step 1: phone and SMS code, checked by the server.
 */
public class ActivityRegisterPhoneBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten binding slots: 0 is the root, 1 to 8 are the views with ids, and 9 is the included
        // base_title layout, which sits inside slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{9}, new int[]{R.layout.base_title});
        // Maps each view id to its slot in the array that mapBindings returns; the constructor
        // casts by these same slot numbers, so both must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivLogo, 1);
        sViewsWithIds.put(R.id.tvWelcome, 2);
        sViewsWithIds.put(R.id.phoneInput, 3);
        sViewsWithIds.put(R.id.etCode, 4);
        sViewsWithIds.put(R.id.tvSendCode, 5);
        sViewsWithIds.put(R.id.nextButton, 6);
        sViewsWithIds.put(R.id.loginLink, 7);
        sViewsWithIds.put(R.id.agreementLink, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final TextView tvWelcome;
    @NonNull
    public final IconEditText phoneInput;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final TextView tvSendCode;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final TextView loginLink;
    @NonNull
    public final TextView agreementLink;
    @NonNull
    public final BaseTitleBinding baseTitle;
    @Nullable
    private RegisterPhonePresenter viewModel;
    @Nullable
    private RegisterModel model;
    /**
     * Pending-work bits: 1 for a new presenter or a change it reports, 2 for a new model, 8 for
     * invalidateAll. It starts as all ones, but the constructor's invalidateAll replaces it with 8
     * before any binding runs.
     */
    private long dirtyFlags = -1L;

    public ActivityRegisterPhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; only the presenter is registered, as field
        // 0, and the model is never observed.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivLogo = (ImageView) bindings[1];
        this.tvWelcome = (TextView) bindings[2];
        this.phoneInput = (IconEditText) bindings[3];
        this.etCode = (EditText) bindings[4];
        this.tvSendCode = (TextView) bindings[5];
        this.nextButton = (Button) bindings[6];
        this.loginLink = (TextView) bindings[7];
        this.agreementLink = (TextView) bindings[8];
        this.baseTitle = (BaseTitleBinding) bindings[9];
        // Makes the title binding a child of this one, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.baseTitle);
        // Two-way: what the user types goes to model.phone.
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before setModel is ignored; with no model it stays only in the view.
                if (model != null) {
                    model.setPhone(s.toString());
                }
            }
        });
        // Two-way: what the user types goes to model.verCode.
        this.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (model != null) {
                    model.setVerCode(s.toString());
                }
            }
        });
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass binds whichever of presenter and model is set
        // by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: the value 8 matches both the presenter mask 0x9 and the model
            // mask 0xA in executeBindings, so this one bit refreshes every block.
            dirtyFlags = 8L;
        }
        // The included title is invalidated as well, because its state is not covered by this
        // binding's bits.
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
        // Pending while this binding or the included title still has work.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // 17 is the presenter's variable id. Any other id returns false, and the model has no
            // id here, so it can only be set through setModel.
            case 17:
                setViewModel((RegisterPhonePresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable RegisterPhonePresenter viewModel) {
        // Registers the presenter as observed field 0 in place of the previous one, so its
        // property changes arrive at onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setModel(@Nullable RegisterModel model) {
        // The model is not observed: changing its phone or code after this call does not update
        // the inputs until setModel or invalidateAll runs again.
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
            // Example: the presenter reports field 3, so the value 1 is set. The next pass sees 1
            // & 0x9 and rewires the handlers, but 1 & 0xA is 0, so the inputs keep their text.
            // Returning true requests that rebind.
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
            // Flags are read and cleared under the lock, so a change reported while binding runs
            // sets fresh bits and gets its own later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final RegisterPhonePresenter viewModel = this.viewModel;
        // Runs for a new or changed presenter or after invalidateAll; a null presenter skips the
        // block.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // Each listener captures the presenter read above, so a later setViewModel takes
            // effect only after the next rebind.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.doNext(v);
                }
            });
            tvSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.sendCode(v);
                }
            });
            loginLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toLogin(v);
                }
            });
            agreementLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toAgreement(v);
                }
            });
            baseTitle.setViewModel(viewModel);
        }
        final RegisterModel model = this.model;
        // Runs only for a new model or after invalidateAll. Writing into the inputs fires the
        // watchers above, which store the text back into the same model.
        if ((dirtyFlags & 0xAL) != 0 && model != null) {
            TextViewBindingAdapter.setText(phoneInput, model.getPhone());
            TextViewBindingAdapter.setText(etCode, model.getVerCode());
        }
        // Runs the title binding's own pending work after its variable was set above.
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static ActivityRegisterPhoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other tag, including none, throws before a
        // binding is built.
        if (!"layout/activity_regist_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterPhoneBinding(bindingComponent, view);
    }
}
