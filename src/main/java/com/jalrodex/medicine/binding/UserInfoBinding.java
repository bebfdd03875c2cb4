/*
 * Data binding for a profile screen that pulls the title text and title-button visibility from a
 * UserInfoPresenter and wires four click targets to its methods. The screen includes a separate
 * title binding in slot 10, so invalidation, pending checks and execution are all forwarded to it.
 * setViewModel registers the presenter for property callbacks in observable slot 0, and
 * onFieldChange turns any such callback into dirty bit 2. executeBindings uses masks to separate
 * two kinds of work: title values refresh on every change, while listeners are rebuilt only when
 * the presenter is replaced or everything is invalidated.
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
import com.jalrodex.medicine.presenter.UserInfoPresenter;

/**
 * The profile: avatar, nickname, phone, gender and the address entry.
 */
public class UserInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the 11 slots mapBindings fills. The root's include of base_title lands in slot
        // 10, after the nine views mapped by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{10}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headLayout, 1);
        sViewsWithIds.put(R.id.headImage, 2);
        sViewsWithIds.put(R.id.nicknameLayout, 3);
        sViewsWithIds.put(R.id.nicknameText, 4);
        sViewsWithIds.put(R.id.phoneLayout, 5);
        sViewsWithIds.put(R.id.phoneText, 6);
        sViewsWithIds.put(R.id.sexLayout, 7);
        sViewsWithIds.put(R.id.sexText, 8);
        sViewsWithIds.put(R.id.addrText, 9);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout headLayout;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final LinearLayout nicknameLayout;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final LinearLayout phoneLayout;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final LinearLayout sexLayout;
    @NonNull
    public final TextView sexText;
    @NonNull
    public final TextView addrText;
    @NonNull
    public final BaseTitleBinding titleBar;
    @Nullable
    private UserInfoPresenter viewModel;
    /**
     * Bit 1 marks a new view model, bit 2 a property change on it and bit 8 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public UserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, index 0, which setViewModel fills.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headLayout = (LinearLayout) bindings[1];
        this.headImage = (ImageView) bindings[2];
        this.nicknameLayout = (LinearLayout) bindings[3];
        this.nicknameText = (TextView) bindings[4];
        this.phoneLayout = (LinearLayout) bindings[5];
        this.phoneText = (TextView) bindings[6];
        this.sexLayout = (LinearLayout) bindings[7];
        this.sexText = (TextView) bindings[8];
        this.addrText = (TextView) bindings[9];
        this.titleBar = (BaseTitleBinding) bindings[10];
        // Links the title binding to this one as its container. The title's views are written by
        // executeBindings here and executed through executeBindingsOn.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        // The included title has its own dirty flags, so it is invalidated as well; otherwise it
        // would keep stale values.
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
        // Pending work in the included title also counts as pending for the whole screen.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((UserInfoPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable UserInfoPresenter viewModel) {
        // Moves the observation in slot 0 to the new presenter, so its property changes reach
        // onFieldChange with localFieldId 0. Passing null drops the old registration.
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
            // Every fieldId is accepted here, so any property change on the presenter marks bit 2.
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
            this.dirtyFlags = 0;
        }
        final UserInfoPresenter viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            // Worked case: a property change gives flags 2. Since 0xB & 2 is 2, these three lines
            // run; since 0x9 & 2 is 0, the listeners below stay as they are.
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            // INVISIBLE keeps the left area's space in the title bar, whereas the right button
            // uses GONE and gives its space up.
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // Each listener captures the local viewModel, which is the presenter current at this
            // pass. A later setViewModel sets bit 1, and the next pass replaces these listeners.
            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.selectPhoto(v);
                }
            });
            nicknameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.toUserEdit(v);
                }
            });
            sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.setSex(v);
                }
            });
            addrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.setAddr(v);
                }
            });
        }
        // Runs the title binding's own pending pass after its views have been written above.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static UserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check ensures the view was inflated from activity_userinfo, so all eleven slots
        // match.
        if (!"layout/activity_userinfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserInfoBinding(bindingComponent, view);
    }
}
