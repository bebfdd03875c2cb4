/*
 * Data binding for a screen with an included title binding and a list view, holding a
 * VideoListPresenter. setViewModel stores the presenter, sets bit 1 and schedules a rebind. Each
 * executeBindings pass hands the current presenter to the title binding and executes it, without
 * reading the presenter itself. No observable slot is reserved, so onFieldChange has nothing to
 * report.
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
import com.jalrodex.medicine.presenter.VideoListPresenter;

/**
 * Binding for activity_video_list. A chapter video list.
 */
public class VideoListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root's base_title include goes to slot 1 and the list view's id to slot
        // 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listView, 2);
    }

    @NonNull
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final ListView listView;

    @Nullable
    private VideoListPresenter viewModel;
    private long dirtyFlags = -1L;

    public VideoListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.baseTitle = (BaseTitleBinding) bindings[1];
        // Makes this binding the container of the title, whose execution is then driven from
        // executeBindings here.
        setContainedBinding(this.baseTitle);
        this.listView = (ListView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The title keeps its own dirty state, so it is invalidated together with this binding.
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
        // Reports pending when either this binding or the title has work that has not been
        // executed.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            setViewModel((VideoListPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VideoListPresenter viewModel) {
        // No notifyPropertyChanged is sent here, so only the scheduled rebind sees the new
        // presenter.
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
        final VideoListPresenter viewModel;
        synchronized (this) {
            // The flags are cleared without being tested. Bit 1 is the only bit ever set, so every
            // pass forwards the presenter.
            dirtyFlags = 0;
            // Reading the presenter inside the same lock pairs it with the cleared flags, so a
            // setViewModel after this point triggers another pass.
            viewModel = this.viewModel;
        }
        // A null presenter is passed on to the title as null.
        baseTitle.setViewModel(viewModel);
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static VideoListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root carrying a different inflation tag is rejected before any slot is cast.
        if (!"layout/activity_video_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoListBinding(bindingComponent, view);
    }
}
