/*
 * Binds the tab_live view tree, which includes a base_title layout as a nested binding next to the
 * indicator, pager and cart views. The one variable, a HotLivePresenter set through setViewModel
 * or setVariable, marks bit 0 dirty and schedules a rebind. Each binding pass clears the flag and
 * hands that presenter to the nested title binding. It then runs the title's pending bindings at
 * once. Invalidation and the pending check both reach into the nested binding, so the two stay in
 * step.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.HotLivePresenter;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for tab_live. The live tab: title, the upcoming/past pager and the cart bar.
 */
public class HotLiveBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots: the root, the included title binding and the seven id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The root view (index 0) includes base_title; its binding, not its view, is placed in
        // slot 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 8 follow this id table, and the constructor's casts depend on these indices.
        sViewsWithIds.put(R.id.magic_indicator, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.cartLayout, 4);
        sViewsWithIds.put(R.id.cartImg, 5);
        sViewsWithIds.put(R.id.cartNum, 6);
        sViewsWithIds.put(R.id.cartPrice, 7);
        sViewsWithIds.put(R.id.doSumitCart, 8);
    }

    @NonNull
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout cartLayout;
    @NonNull
    public final ImageView cartImg;
    @NonNull
    public final TextView cartNum;
    @NonNull
    public final TextView cartPrice;
    @NonNull
    public final TextView doSumitCart;

    @Nullable
    private HotLivePresenter viewModel;
    /**
     * Only bit 0 is used: setViewModel ORs it in and invalidateAll sets it. The starting -1 keeps
     * the binding pending until the constructor resets it.
     */
    private long dirtyFlags = -1L;

    public HotLiveBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.baseTitle = (BaseTitleBinding) bindings[1];
        // Registers the title as a child of this binding so its rebind requests go through this
        // one.
        setContainedBinding(this.baseTitle);
        this.magicIndicator = (MagicIndicator) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        this.cartLayout = (LinearLayout) bindings[4];
        this.cartImg = (ImageView) bindings[5];
        this.cartNum = (TextView) bindings[6];
        this.cartPrice = (TextView) bindings[7];
        this.doSumitCart = (TextView) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // A full refresh also reruns the included title's bindings.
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
        // Pending if either this binding or the included title has work.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 17 is the only variable accepted; every other id returns false.
        if (variableId == 17) {
            setViewModel((HotLivePresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable HotLivePresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final HotLivePresenter viewModel;
        synchronized (this) {
            // The flag is cleared and the presenter copied under one lock, so a concurrent
            // setViewModel either lands before this pass or triggers another.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // The presenter is passed on every pass, because the dirty bit is not tested here.
        baseTitle.setViewModel(viewModel);
        // Runs the title's pending bindings now instead of waiting for its own scheduled pass.
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static HotLiveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from tab_live and not yet bound carries this tag.
        if (!"layout/tab_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotLiveBinding(bindingComponent, view);
    }
}
