/*
 * Binds the settings layout, with the views of the account, switch, cache, version, about and exit
 * rows and an included title binding, to one SettingPresenter that is observed as field 0. Setting
 * the presenter sets bit 1, any property it reports sets bit 2, and invalidateAll sets bit 8.
 * executeBindings reads and clears those bits. On any of them it refreshes the title text and the
 * visibility of the title's two buttons. It hooks the click handlers only for a new presenter or a
 * full invalidation.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SettingPresenter;

/**
 * The settings screen: account (change password), the message and Wi-Fi switches, cache size and clearing, version and update check, about and logout.
 */
public class ActivitySetingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fifteen slots: 0 is the root, 1 to 13 are the views listed below, and 14 is the included
        // title bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{14}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutAccount, 1);
        sViewsWithIds.put(R.id.changePwdText, 2);
        sViewsWithIds.put(R.id.select_msg, 3);
        sViewsWithIds.put(R.id.select_down, 4);
        sViewsWithIds.put(R.id.clearLayout, 5);
        sViewsWithIds.put(R.id.clearPoint, 6);
        sViewsWithIds.put(R.id.cacheSizeText, 7);
        sViewsWithIds.put(R.id.versionLayout, 8);
        sViewsWithIds.put(R.id.nowVersionText, 9);
        sViewsWithIds.put(R.id.versionPoint, 10);
        sViewsWithIds.put(R.id.versionText, 11);
        sViewsWithIds.put(R.id.tvAbout, 12);
        sViewsWithIds.put(R.id.tvExit, 13);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout layoutAccount;
    @NonNull
    public final TextView changePwdText;
    @NonNull
    public final CheckBox selectMsg;
    @NonNull
    public final CheckBox selectDown;
    @NonNull
    public final LinearLayout clearLayout;
    @NonNull
    public final View clearPoint;
    @NonNull
    public final TextView cacheSizeText;
    @NonNull
    public final LinearLayout versionLayout;
    @NonNull
    public final TextView nowVersionText;
    @NonNull
    public final View versionPoint;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView tvAbout;
    @NonNull
    public final TextView tvExit;
    @NonNull
    public final BaseTitleBinding titleBar;
    @Nullable
    private SettingPresenter viewModel;
    /**
     * Bits: 1 for a new presenter, 2 for a property change it reports, 8 for invalidateAll; the
     * constructor's invalidateAll leaves only 8.
     */
    private long dirtyFlags = -1L;

    public ActivitySetingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutAccount = (LinearLayout) bindings[1];
        this.changePwdText = (TextView) bindings[2];
        this.selectMsg = (CheckBox) bindings[3];
        this.selectDown = (CheckBox) bindings[4];
        this.clearLayout = (LinearLayout) bindings[5];
        this.clearPoint = (View) bindings[6];
        this.cacheSizeText = (TextView) bindings[7];
        this.versionLayout = (LinearLayout) bindings[8];
        this.nowVersionText = (TextView) bindings[9];
        this.versionPoint = (View) bindings[10];
        this.versionText = (TextView) bindings[11];
        this.tvAbout = (TextView) bindings[12];
        this.tvExit = (TextView) bindings[13];
        this.titleBar = (BaseTitleBinding) bindings[14];
        // Routes the title binding's rebind requests through this binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 8 falls in both masks, 0xB and 0x9, so a full invalidation refreshes the
            // title and also rewires the handlers.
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
        // Still pending while the included title has work.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Only variable 17 is accepted; anything else returns false and changes nothing.
            case 17:
                setViewModel((SettingPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SettingPresenter viewModel) {
        // Swaps which object is observed as field 0, so only the current presenter's changes reach
        // onFieldChange.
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
            // Any field id counts here, so every property change of the presenter refreshes the
            // title on the next pass.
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
            // Read and cleared under the lock; changes made while binding set new bits for another
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SettingPresenter viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            // Example: a reported property gives flags of 2. Since 2 & 0xB is 2 this block runs,
            // while 2 & 0x9 is 0 and the handlers below stay as they are.
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            // A hidden left button becomes INVISIBLE and keeps its space; a hidden right one
            // becomes GONE and frees its space.
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // The listeners capture the presenter read at the top of this pass; a null presenter
            // skips the wiring.
            changePwdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.changePwd(v);
                }
            });
            clearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.clearCache(v);
                }
            });
            tvAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.aboutUs(v);
                }
            });
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.exit(v);
                }
            });
        }
        // The title's own pending work runs after its views were set above.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivitySetingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other root tag, including none, throws before construction.
        if (!"layout/activity_seting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetingBinding(bindingComponent, view);
    }
}
