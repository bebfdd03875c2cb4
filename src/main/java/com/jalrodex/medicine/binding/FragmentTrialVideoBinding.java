/*
 * Binds the trial-video fragment layout, a list view and an included empty-state layout, with a
 * TrialVideoPresenter set through variable id 17. Nothing is observed, so only setViewModel or
 * invalidateAll schedules work. Each pass clears the flags and flushes the included empty layout.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TrialVideoPresenter;

/**
 * Binding for fragment_trial_video. The video sections of a course with its empty view.
 */
public class FragmentTrialVideoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 is the root, 1 is the included empty_layout found under it, and 2 is the
        // list view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"empty_layout"}, new int[]{1}, new int[]{R.layout.empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoList, 2);
    }

    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final ListView videoList;

    @Nullable
    private TrialVideoPresenter viewModel;
    private long dirtyFlags = -1L;

    public FragmentTrialVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so no object is watched by this binding.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyLayoutBinding) bindings[1];
        // The empty layout sends its rebind requests through this binding.
        setContainedBinding(this.emptyLayout);
        this.videoList = (ListView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed; setViewModel and this method both use bit 1.
            dirtyFlags = 1L;
        }
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // True while the empty layout still has work, even when this binding's flags are clear.
        return emptyLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 17 is refused with false.
        if (variableId == 17) {
            setViewModel((TrialVideoPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TrialVideoPresenter viewModel) {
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
        final TrialVideoPresenter viewModel;
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // Runs the empty layout's pending bindings as part of this pass.
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static FragmentTrialVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag given when this layout is inflated through data binding, or
        // the call throws.
        if (!"layout/fragment_trial_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTrialVideoBinding(bindingComponent, view);
    }
}
