/*
 * Binds the tab tk layout to a TkProblemPresenter and exposes typed references to its many views;
 * the only value it writes is the title text. The constructor fills twenty-seven slots and
 * invalidates. setViewModel registers the presenter for change callbacks, and onChangeViewModel
 * turns those callbacks into dirty bits. executeBindings reads getBaseTilte and puts it on the
 * baseTitle text view whenever any bit is set.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TkProblemPresenter;
import com.jalrodex.medicine.tools.widget.MyViewPager;

import library.tools.viewwidget.MyProgressView;
import library.tools.viewwidget.autoviewpager.AutoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TkBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final ImageView alarmClock;
    // views
    @NonNull
    public final RelativeLayout baseLayout;
    @NonNull
    public final TextView baseLeft;
    @NonNull
    public final LinearLayout baseLeftLayout;
    @NonNull
    public final TextView baseRight;
    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final RelativeLayout layoutViewpager;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final MyProgressView nowProgress;
    @NonNull
    public final TextView nowRightTm;
    @NonNull
    public final TextView nowRightTmNum;
    @NonNull
    public final TextView nowTotalTm;
    @NonNull
    public final RelativeLayout pagerLayout;
    @NonNull
    public final MyProgressView progress;
    @NonNull
    public final TextView rightTm;
    @NonNull
    public final TextView rightTmNum;
    @NonNull
    public final ViewPager tkHeaderGrid;
    @NonNull
    public final LinearLayout tkLeft;
    @NonNull
    public final TextView totalTm;
    @NonNull
    public final android.view.View viewInterval;
    @NonNull
    public final AutoScrollViewPager viewPager;
    @NonNull
    public final MyViewPager vipagerFragment;
    @NonNull
    public final LinearLayout changeExamLayout;
    @NonNull
    public final TextView changeExamText;
    @NonNull
    public final android.view.View clickBlocker;
    @NonNull
    public final android.view.View popupAnchor;

    @Nullable
    private TkProblemPresenter viewModel;
    /**
     * Bits: 0x1 a new presenter or its field 0, 0x2 its field 3, 0x4 full refresh. It starts with
     * all bits set, so a first pass always runs.
     */
    private long dirtyFlags = -1L;

    public TkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, slot 0, for the presenter.
        super(bindingComponent, root, 1);
        // There are 27 slots: the root at 0, baseTitle at 1 with no entry in viewsWithIds, and the
        // id-mapped views at 2 to 26.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, includes, viewsWithIds);
        this.alarmClock = (ImageView) bindings[15];
        this.baseLayout = (RelativeLayout) bindings[2];
        this.baseLeft = (TextView) bindings[4];
        this.baseLeftLayout = (LinearLayout) bindings[3];
        this.baseRight = (TextView) bindings[5];
        this.baseTitle = (TextView) bindings[1];
        // baseTitle is the one non-root view that executeBindings writes to, and the only one not
        // listed in viewsWithIds; its lookup tag is cleared here, as the root's is below.
        this.baseTitle.setTag(null);
        this.layoutViewpager = (RelativeLayout) bindings[18];
        this.magicIndicator = (MagicIndicator) bindings[21];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nowProgress = (MyProgressView) bindings[13];
        this.nowRightTm = (TextView) bindings[12];
        this.nowRightTmNum = (TextView) bindings[14];
        this.nowTotalTm = (TextView) bindings[11];
        this.pagerLayout = (RelativeLayout) bindings[16];
        this.progress = (MyProgressView) bindings[9];
        this.rightTm = (TextView) bindings[8];
        this.rightTmNum = (TextView) bindings[10];
        this.tkHeaderGrid = (ViewPager) bindings[19];
        this.tkLeft = (LinearLayout) bindings[6];
        this.totalTm = (TextView) bindings[7];
        this.viewInterval = (android.view.View) bindings[20];
        this.viewPager = (AutoScrollViewPager) bindings[17];
        this.vipagerFragment = (MyViewPager) bindings[22];
        this.changeExamLayout = (LinearLayout) bindings[23];
        this.changeExamText = (TextView) bindings[24];
        this.clickBlocker = (android.view.View) bindings[25];
        this.popupAnchor = (android.view.View) bindings[26];

        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        // Indexes start at 2 because slot 1 is kept for baseTitle, which is not looked up by id.
        // Each index here must match the cast of the same slot in the constructor.
        viewsWithIds.put(R.id.base_layout, 2);
        viewsWithIds.put(R.id.baseLeftLayout, 3);
        viewsWithIds.put(R.id.base_left, 4);
        viewsWithIds.put(R.id.base_right, 5);
        viewsWithIds.put(R.id.tk_left, 6);
        viewsWithIds.put(R.id.totalTm, 7);
        viewsWithIds.put(R.id.rightTm, 8);
        viewsWithIds.put(R.id.progress, 9);
        viewsWithIds.put(R.id.rightTmnum, 10);
        viewsWithIds.put(R.id.nowTotalTm, 11);
        viewsWithIds.put(R.id.nowRightTm, 12);
        viewsWithIds.put(R.id.nowProgress, 13);
        viewsWithIds.put(R.id.nowRightTmnum, 14);
        viewsWithIds.put(R.id.alarm_clock, 15);
        viewsWithIds.put(R.id.pager_layout, 16);
        viewsWithIds.put(R.id.viewPager, 17);
        viewsWithIds.put(R.id.layoutViewpager, 18);
        viewsWithIds.put(R.id.tkHeaderGrid, 19);
        viewsWithIds.put(R.id.viewInterval, 20);
        viewsWithIds.put(R.id.magic_indicator, 21);
        viewsWithIds.put(R.id.vipagerFragment, 22);
        viewsWithIds.put(R.id.changeExamLayout, 23);
        viewsWithIds.put(R.id.changeExamText, 24);
        viewsWithIds.put(R.id.clickBlocker, 25);
        viewsWithIds.put(R.id.popupAnchor, 26);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh replaces any partial bits with 0x4.
            dirtyFlags = 0x4L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 17 is accepted; any other id returns false and the presenter is not
        // changed.
        if (17 == variableId) {
            setViewModel((TkProblemPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TkProblemPresenter viewModel) {
        // Registering in slot 0 routes the presenter's property changes to onChangeViewModel; a
        // later call with another presenter moves the registration to it.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        // Bit 0x1 is already set, so the requested pass rereads the title from the new presenter,
        // or sets null if it is null.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TkProblemPresenter) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets 0x1 and field id 3 sets 0x2, each returning true to ask for a rebind. Any
     * other field id returns false and leaves the flags unchanged.
     */
    private boolean onChangeViewModel(TkProblemPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 0x7 covers all three bits, so any change rereads the title. For example, a field-3
        // change leaves flags at 0x2; 0x2 & 0x7 is 0x2, so the text is refreshed.
        final TkProblemPresenter viewModel = this.viewModel;
        String viewModelBaseTilteGet = null;
        if ((dirtyFlags & 0x7L) != 0) {

            // With no presenter the title string stays null, and null is what the text view is
            // given.
            if (viewModel != null) {
                viewModelBaseTilteGet = viewModel.getBaseTilte();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.baseTitle, viewModelBaseTilteGet);
        }
    }

    @NonNull
    public static TkBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, reporting the tag that was found.
        if (!"layout/tab_tk_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TkBinding(bindingComponent, root);
    }


}
