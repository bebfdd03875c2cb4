/*
 * Binds the tab study layout, which embeds three included layouts (a title, an empty state and a
 * no-network state) beside its own scroll view, pagers, indicator and cart views. The constructor
 * has mapBindings fill seventeen slots, links each included binding to this one with
 * setContainedBinding, then invalidates. Changes are kept as bits in dirtyFlags: setViewModel and
 * the onChange handlers OR in one bit each, and invalidateAll sets 0x10. executeBindings takes the
 * bits under the lock, hands the MallPayFragment view model to the title binding when needed, and
 * then flushes each included binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MallPayFragment;
import com.jalrodex.medicine.tools.widget.MyViewPager;

import library.tools.viewwidget.autoviewpager.AutoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StudyBinding extends ViewDataBinding {

    /**
     * Records which included layouts sit inside which parent slot; the static block fills it in.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final TextView allPrice;
    // views
    @Nullable
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final ImageView cartImg;
    @NonNull
    public final RelativeLayout cartLayout;
    @NonNull
    public final TextView cartNum;
    @NonNull
    public final TextView doSumitCart;
    @Nullable
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @Nullable
    public final NoNetworkLayoutBinding noNetworkLayout;
    @NonNull
    public final TextView oldPrice;
    @NonNull
    public final LinearLayout oldPriceLayout;
    @NonNull
    public final RelativeLayout pagerLayout;
    @NonNull
    public final AutoScrollViewPager viewPager;
    @NonNull
    public final MyViewPager vipagerFragment;

    @Nullable
    private MallPayFragment viewModel;
    /**
     * Bits: 0x1 view model, 0x2 title include, 0x4 empty-layout include, 0x8 no-network include,
     * 0x10 full refresh. It starts with all bits set, so a pass is pending from construction.
     */
    private long dirtyFlags = -1L;

    public StudyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observed local field slots, matching localFieldId 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // Slots: 0 root, 1 frame layout, 2 to 4 the included bindings, 5 to 16 the id-mapped
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, includes, viewsWithIds);
        this.allPrice = (TextView) bindings[13];
        this.baseTitle = (BaseTitleBinding) bindings[2];
        // Links the included title binding to this one as its container; the two other includes
        // below are linked the same way.
        setContainedBinding(this.baseTitle);
        this.cartImg = (ImageView) bindings[11];
        this.cartLayout = (RelativeLayout) bindings[10];
        this.cartNum = (TextView) bindings[12];
        this.doSumitCart = (TextView) bindings[16];
        this.emptyLayout = (EmptyLayoutBinding) bindings[3];
        setContainedBinding(this.emptyLayout);
        this.magicIndicator = (MagicIndicator) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[5];
        this.noNetworkLayout = (NoNetworkLayoutBinding) bindings[4];
        setContainedBinding(this.noNetworkLayout);
        this.oldPrice = (TextView) bindings[15];
        this.oldPriceLayout = (LinearLayout) bindings[14];
        this.pagerLayout = (RelativeLayout) bindings[6];
        this.viewPager = (AutoScrollViewPager) bindings[7];
        this.vipagerFragment = (MyViewPager) bindings[9];

        setRootTag(root);
        invalidateAll();
    }

    static {
        includes = new ViewDataBinding.IncludedLayouts(17);
        // The frame layout at slot 1 holds the empty and no-network includes at slots 3 and 4. The
        // name, slot and layout arrays must line up position by position.
        includes.setIncludes(1, new String[]{"empty_layout", "no_network_layout"}, new int[]{3, 4}, new int[]{R.layout.empty_layout, R.layout.no_network_layout});
        // The root at slot 0 holds the title include at slot 2.
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{2}, new int[]{R.layout.base_title});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.myScreollView, 5);
        viewsWithIds.put(R.id.pager_layout, 6);
        viewsWithIds.put(R.id.viewPager, 7);
        viewsWithIds.put(R.id.magic_indicator, 8);
        viewsWithIds.put(R.id.vipagerFragment, 9);
        viewsWithIds.put(R.id.cartLayout, 10);
        viewsWithIds.put(R.id.cartImg, 11);
        viewsWithIds.put(R.id.cartNum, 12);
        viewsWithIds.put(R.id.allPrice, 13);
        viewsWithIds.put(R.id.oldPriceLayout, 14);
        viewsWithIds.put(R.id.oldPrice, 15);
        viewsWithIds.put(R.id.doSumitCart, 16);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Besides setting the full-refresh bit, each included binding is invalidated too, so
            // all of them redraw on the same request.
            dirtyFlags = 0x10L;
        }
        baseTitle.invalidateAll();
        emptyLayout.invalidateAll();
        noNetworkLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The check goes on into each included binding, so a change pending only in one of them
        // still counts as pending here.
        if (baseTitle.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (noNetworkLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 17 is taken. Any other id returns false and nothing is stored.
        if (17 == variableId) {
            setViewModel((MallPayFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MallPayFragment viewModel) {
        // Registers the new view model in observed slot 0, so its field changes come back through
        // onFieldChange case 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Sets bit 0x1 before this notify and rebind, so the pass that follows hands the new model
        // on to the title include.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Each localFieldId is one observed slot. In every handler only field id 0 counts: it ORs in
     * that slot's bit and returns true to ask for a rebind. Other field ids, and unknown slots,
     * return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MallPayFragment) object, fieldId);
            case 1:
                return onChangeBaseTitle((BaseTitleBinding) object, fieldId);
            case 2:
                return onChangeEmptyLayout((EmptyLayoutBinding) object, fieldId);
            case 3:
                return onChangeNoNetworkLayout((NoNetworkLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MallPayFragment viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBaseTitle(BaseTitleBinding baseTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmptyLayout(EmptyLayoutBinding emptyLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoNetworkLayout(NoNetworkLayoutBinding noNetworkLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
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
        // Mask 0x11 covers a new view model and a full refresh. After setViewModel the flags are
        // 0x1, and 0x1 & 0x11 is nonzero, so the title gets the model. After only a title change
        // the flags are 0x2, and 0x2 & 0x11 is 0, so that step is skipped.
        final MallPayFragment viewModel = this.viewModel;

        // pass the view model on to the included title layout
        if ((dirtyFlags & 0x11L) != 0) {
            this.baseTitle.setViewModel(viewModel);
        }
        // The included bindings are flushed on every pass whatever the flags, so their own pending
        // changes apply in step with this one.
        executeBindingsOn(baseTitle);
        executeBindingsOn(emptyLayout);
        executeBindingsOn(noNetworkLayout);
    }

    @NonNull
    public static StudyBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, throwing with the found tag.
        if (!"layout/tab_study_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new StudyBinding(bindingComponent, root);
    }


}
