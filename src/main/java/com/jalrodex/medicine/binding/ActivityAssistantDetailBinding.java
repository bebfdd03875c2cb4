/*
 * Binds the course-detail layout: an included base_title at slot 1 and the video player, pager and
 * nowGet button at slots 2 to 4, around a ProductDetailPresenter2. One dirty bit serves both
 * invalidateAll and setViewModel, and no property changes are watched, so only replacing the view
 * model or invalidating triggers a rebind. executeBindings hands the view model to the included
 * title, attaches the nowGet click to it, then runs the title's own pending bindings.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import cn.jzvd.JzVideoPlayerStandard;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProductDetailPresenter2;

/**
 * Binding for activity_assistant_detail. The course detail: title, player, the videos/detail pager and the buy button.
 */
public class ActivityAssistantDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: root 0, title 1, and the three id views 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayer, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.nowGet, 4);
    }

    @NonNull
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final JzVideoPlayerStandard videoPlayer;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TextView nowGet;

    @Nullable
    private ProductDetailPresenter2 viewModel;
    private long dirtyFlags = -1L;

    public ActivityAssistantDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local field slots, matching the absence of updateRegistration and an onFieldChange
        // that always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.baseTitle = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.baseTitle);
        this.videoPlayer = (JzVideoPlayerStandard) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        this.nowGet = (TextView) bindings[4];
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
        // Pending work in the included title also counts.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            setViewModel((ProductDetailPresenter2) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProductDetailPresenter2 viewModel) {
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
        final ProductDetailPresenter2 viewModel;
        synchronized (this) {
            // The flag is cleared and the view model read in one locked step, so a setViewModel
            // racing this call either lands before the read or sets the flag again for the next
            // pass.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // Runs on every pass without checking the flags, and passes null too when no view model is
        // set.
        baseTitle.setViewModel(viewModel);
        if (viewModel != null) {
            // The lambda holds the snapshot read above; with a null view model the earlier
            // listener, if any, stays attached.
            nowGet.setOnClickListener(v -> viewModel.nowGet(v));
        }
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static ActivityAssistantDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for activity_assistant_detail.
        if (!"layout/activity_assistant_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAssistantDetailBinding(bindingComponent, view);
    }
}
