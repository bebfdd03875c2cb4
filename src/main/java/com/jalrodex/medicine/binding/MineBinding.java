/*
 * Binds the mine tab: the header shows the user's nickname, phone, agency and circular avatar from
 * a UserInfo, and a click on the header is passed to the presenter. The presenter is registered as
 * an observable at local field 0, so its property changes reach onFieldChange. Four dirty bits
 * record why a rebind is pending: 1 means the presenter was set, 2 means a presenter property
 * changed, 4 means the user info was set and 8 means a full invalidation. executeBindings takes
 * and clears the bits under the lock, then runs each part only when one of that part's bits is
 * set.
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
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.presenter.MinePresenter;
import library.tools.glidetools.GlideCircleTransform;
import library.tools.glidetools.GlideUtils;

/**
 * The mine tab: the profile header (opens the profile), the credit summary of a registered user and the rows to the other screens.
 */
public class MineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every view here is found by id. Slots 1 to 16 follow this order, and the root takes slot
        // 0.
        sViewsWithIds.put(R.id.headerLayout, 1);
        sViewsWithIds.put(R.id.headImage, 2);
        sViewsWithIds.put(R.id.nicknameText, 3);
        sViewsWithIds.put(R.id.phoneText, 4);
        sViewsWithIds.put(R.id.agencyText, 5);
        sViewsWithIds.put(R.id.registeredUserView, 6);
        sViewsWithIds.put(R.id.creditScore, 7);
        sViewsWithIds.put(R.id.rankTitle, 8);
        sViewsWithIds.put(R.id.rankNumber, 9);
        sViewsWithIds.put(R.id.myStudyScore, 10);
        sViewsWithIds.put(R.id.myOeder, 11);
        sViewsWithIds.put(R.id.mycourse, 12);
        sViewsWithIds.put(R.id.myMessage, 13);
        sViewsWithIds.put(R.id.mycollection, 14);
        sViewsWithIds.put(R.id.myfeedback, 15);
        sViewsWithIds.put(R.id.mysetting, 16);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView agencyText;
    @NonNull
    public final LinearLayout registeredUserView;
    @NonNull
    public final TextView creditScore;
    @NonNull
    public final TextView rankTitle;
    @NonNull
    public final TextView rankNumber;
    @NonNull
    public final TextView myStudyScore;
    @NonNull
    public final TextView myOeder;
    @NonNull
    public final TextView mycourse;
    @NonNull
    public final TextView myMessage;
    @NonNull
    public final TextView mycollection;
    @NonNull
    public final TextView myfeedback;
    @NonNull
    public final TextView mysetting;
    @Nullable
    private MinePresenter viewModel;
    @Nullable
    private UserInfo infoModel;
    /**
     * Every bit stays set until the constructor's invalidateAll replaces the value with 8.
     */
    private long dirtyFlags = -1L;

    public MineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable fields this binding can track; the presenter uses
        // field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found at slot 0 without an id, and its layout tag is cleared once it is
        // mapped.
        this.rootLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headImage = (ImageView) bindings[2];
        this.nicknameText = (TextView) bindings[3];
        this.phoneText = (TextView) bindings[4];
        this.agencyText = (TextView) bindings[5];
        this.registeredUserView = (LinearLayout) bindings[6];
        this.creditScore = (TextView) bindings[7];
        this.rankTitle = (TextView) bindings[8];
        this.rankNumber = (TextView) bindings[9];
        this.myStudyScore = (TextView) bindings[10];
        this.myOeder = (TextView) bindings[11];
        this.mycourse = (TextView) bindings[12];
        this.myMessage = (TextView) bindings[13];
        this.mycollection = (TextView) bindings[14];
        this.myfeedback = (TextView) bindings[15];
        this.mysetting = (TextView) bindings[16];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone means a full rebind. Both masks in executeBindings include it, so both
            // the click handler and the header texts are rebound.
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
        // There are no included layouts, so the dirty bits alone decide.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((MinePresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable MinePresenter viewModel) {
        // Registering field 0 before the presenter is stored moves the change listener from the
        // old presenter to the new one. Passing null drops the listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Notifies anything observing this binding that variable 17 changed, then schedules the
        // rebind.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setInfoModel(@Nullable UserInfo infoModel) {
        // The user info is not registered as an observable, so changes made inside the UserInfo
        // object show only after another set or a full invalidation.
        this.infoModel = infoModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            synchronized (this) {
                // Bit 2 falls only inside the text mask 0xE. A presenter property change therefore
                // refreshes the header texts but does not replace the click handler.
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
        final MinePresenter viewModel = this.viewModel;
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // Mask 0x9 covers bits 1 and 8. For example, setInfoModel alone leaves the flags at 4;
            // 4 & 0x9 is 0, so the existing handler is kept. With a null presenter no handler is
            // set, and any earlier handler stays.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the presenter that was read at bind time, not the
                    // field. A later setViewModel takes effect only after the next pass.
                    viewModel.toEditUserInfo(v);
                }
            });
        }
        final UserInfo infoModel = this.infoModel;
        // Mask 0xE covers bits 2, 4 and 8. After setInfoModel the flags are 4, and 4 & 0xE is 4,
        // so the texts and the avatar are rebound.
        if ((dirtyFlags & 0xEL) != 0) {
            // When the info is null, the header views keep whatever they showed before.
            if (infoModel != null) {
                TextViewBindingAdapter.setText(nicknameText, infoModel.getNickName());
                TextViewBindingAdapter.setText(phoneText, infoModel.getMobile());
                TextViewBindingAdapter.setText(agencyText, infoModel.getAgencyName());
                // The avatar is loaded through the app's image helper, which gets the head
                // portrait drawable and a circle transform built on the image view's context.
                GlideUtils.loadImage(headImage.getContext(), infoModel.getAvatar(), headImage, R.mipmap.pic_head_portrait, new GlideCircleTransform(headImage.getContext()));
            }
        }
    }

    @NonNull
    public static MineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for the tab_owen layout is accepted; any other root throws.
        if (!"layout/tab_owen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineBinding(bindingComponent, view);
    }
}
