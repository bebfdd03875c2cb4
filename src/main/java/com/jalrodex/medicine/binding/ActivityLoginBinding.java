/*
 * Binds the login screen's fifteen id views under a ScrollView root to two objects. A
 * LoginPresenter receives every click and check change, and a LoginModel supplies the phone and
 * password that fill the two inputs. Typing flows back, because text watchers on both inputs write
 * each edit into the current model. Dirty bits are 1 for a new or changed view model, 2 for a new
 * model and 8 for invalidateAll. executeBindings re-attaches all listeners when bit 1 or 8 is set
 * and rewrites the input text when bit 2 or 8 is set. setVariable only knows the view model id, so
 * the model can be supplied only through setModel.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.LoginModel;
import com.jalrodex.medicine.presenter.LoginPresenter;
import com.jalrodex.medicine.tools.widget.IconEditText;

/**
 * The login screen: password or SMS-code login, tourist login, register and forgot links.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoImage, 1);
        sViewsWithIds.put(R.id.welcomeText, 2);
        sViewsWithIds.put(R.id.tabGroup, 3);
        sViewsWithIds.put(R.id.login_user_select, 4);
        sViewsWithIds.put(R.id.login_phone_select, 5);
        sViewsWithIds.put(R.id.phoneInput, 6);
        sViewsWithIds.put(R.id.passwordInput, 7);
        sViewsWithIds.put(R.id.showPassword, 8);
        sViewsWithIds.put(R.id.sendCodeText, 9);
        sViewsWithIds.put(R.id.loginButton, 10);
        sViewsWithIds.put(R.id.visitorHiddenGroup, 11);
        sViewsWithIds.put(R.id.registText, 12);
        sViewsWithIds.put(R.id.forgotText, 13);
        sViewsWithIds.put(R.id.visitorHiddenView, 14);
        sViewsWithIds.put(R.id.linkText, 15);
    }

    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView welcomeText;
    @NonNull
    public final RadioGroup tabGroup;
    @NonNull
    public final RadioButton loginUserSelect;
    @NonNull
    public final RadioButton loginPhoneSelect;
    @NonNull
    public final IconEditText phoneInput;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final CheckBox showPassword;
    @NonNull
    public final TextView sendCodeText;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final LinearLayout visitorHiddenGroup;
    @NonNull
    public final TextView registText;
    @NonNull
    public final TextView forgotText;
    @NonNull
    public final Button visitorHiddenView;
    @NonNull
    public final TextView linkText;
    @Nullable
    private LoginPresenter viewModel;
    @Nullable
    private LoginModel model;
    private long dirtyFlags = -1L;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field slot, for the observed view model.
        super(bindingComponent, root, 1);
        // Sixteen slots: the root at 0 and the fifteen id views at 1 to 15 in the order registered
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.logoImage = (ImageView) bindings[1];
        this.welcomeText = (TextView) bindings[2];
        this.tabGroup = (RadioGroup) bindings[3];
        this.loginUserSelect = (RadioButton) bindings[4];
        this.loginPhoneSelect = (RadioButton) bindings[5];
        this.phoneInput = (IconEditText) bindings[6];
        this.passwordInput = (EditText) bindings[7];
        this.showPassword = (CheckBox) bindings[8];
        this.sendCodeText = (TextView) bindings[9];
        this.loginButton = (Button) bindings[10];
        this.visitorHiddenGroup = (LinearLayout) bindings[11];
        this.registText = (TextView) bindings[12];
        this.forgotText = (TextView) bindings[13];
        this.visitorHiddenView = (Button) bindings[14];
        this.linkText = (TextView) bindings[15];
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
                // The model field is read at each keystroke, so text goes to whatever model is
                // current; before setModel is called, input is not recorded anywhere.
                if (model != null) {
                    model.setPhone(s.toString());
                }
            }
        });
        // Two-way: what the user types goes to model.passWd.
        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the password: nothing is stored while model is null.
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
            // 8 sits in both masks, 0x9 for listeners and 0xA for input text, so a full
            // invalidation redoes both.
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
        // Nothing is included, so only this binding's own flags count.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((LoginPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LoginPresenter viewModel) {
        // Registers the view model in local field slot 0, so its notifications come to
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Announces the view model id 17 to listeners of this binding itself.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setModel(@Nullable LoginModel model) {
        // The model is not registered and no property change is announced, so its later setPhone
        // or setPassWd calls do not rebind; only another setModel or an invalidateAll refreshes
        // the inputs.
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
            // A view model change marks bit 1 rather than a separate bit, so it re-attaches every
            // listener; other field ids on slot 0 return false and are ignored.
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
        final LoginPresenter viewModel = this.viewModel;
        // 0x9 is 1|8: listeners are rebuilt for a new view model, a matching property change or a
        // full invalidation, and never while the view model is null, so earlier listeners stay in
        // that case.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // Each listener captures the local viewModel snapshot, so clicks reach the view model
            // that was current at this pass.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.doLogin(v);
                }
            });
            visitorHiddenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.doVisitor(v);
                }
            });
            sendCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getCode(v);
                }
            });
            registText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toRegist(v);
                }
            });
            forgotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toForgot(v);
                }
            });
            showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewModel.passWdWatch(buttonView, isChecked);
                }
            });
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    viewModel.onCheckedChanged(group, checkedId);
                }
            });
        }
        final LoginModel model = this.model;
        // 0xA is 2|8: a new model or a full invalidation rewrites both inputs; with a null model
        // the inputs keep their text.
        if ((dirtyFlags & 0xAL) != 0 && model != null) {
            // Writing the text fires the watchers above, which store the same value back into the
            // model; since the model is not observed, this does not start another rebind.
            TextViewBindingAdapter.setText(phoneInput, model.getPhone());
            TextViewBindingAdapter.setText(passwordInput, model.getPassWd());
        }
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_login_layout passes.
        if (!"layout/activity_login_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
