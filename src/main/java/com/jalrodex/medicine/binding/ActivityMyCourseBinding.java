/*
 * Binds the my-courses layout to a MyClassPagerPresenter by mapping the inflated views into final
 * fields and passing the presenter on to the included title binding. setViewModel and
 * invalidateAll both set the single dirty bit and request a rebind. The framework then calls
 * executeBindings, which clears the bit and forwards the presenter. The tab strip and pager are
 * exposed as public fields and get no data here.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MyClassPagerPresenter;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for activity_mycourse. My courses: title, tab strip and pages.
 */
public class ActivityMyCourseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 for the root, 1 for the included title, 2 and 3 for the views with ids
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_indicator, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    @NonNull
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;

    @Nullable
    private MyClassPagerPresenter viewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to bit 1, and each
     * executeBindings pass resets it to 0.
     */
    private long dirtyFlags = -1L;

    public ActivityMyCourseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.baseTitle = (BaseTitleBinding) bindings[1];
        // Registering the title as a child lets this binding's pending checks and executions reach
        // it.
        setContainedBinding(this.baseTitle);
        this.magicIndicator = (MagicIndicator) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 17 is accepted; returning false for any other id tells the caller this
        // layout has no such variable.
        if (variableId == 17) {
            setViewModel((MyClassPagerPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable MyClassPagerPresenter viewModel) {
        // There is no updateRegistration here, so changes inside the presenter do not trigger a
        // rebind; only a new call to this setter does.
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
        final MyClassPagerPresenter viewModel;
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // Forwarded on every pass whichever bit was dirty; a null presenter is passed on as it is.
        baseTitle.setViewModel(viewModel);
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static ActivityMyCourseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_mycourse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyCourseBinding(bindingComponent, view);
    }
}
