/*
 * Binds the splash layout, a FrameLayout root holding a VideoView and an ImageView, to a
 * SplashPresenter. The constructor maps both views into public fields so callers can drive
 * playback or show the image directly. setViewModel observes the presenter in slot 0 and flags a
 * rebind, and later presenter events re-flag it through onFieldChange. executeBindings consumes
 * the shared dirtyFlags under the lock. bind requires the root tag layout/activity_start_0.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SplashPresenter;

/**
 * The splash: an image, or a video when the downloaded splash media is one.
 */
public class SplashBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // videoView takes slot 1 and ivSplash takes slot 2; slot 0 is the FrameLayout root.
        sViewsWithIds.put(R.id.videoView, 1);
        sViewsWithIds.put(R.id.ivSplash, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final VideoView videoView;
    @NonNull
    public final ImageView ivSplash;
    @Nullable
    private SplashPresenter viewModel;
    /**
     * Bit 1 marks a new presenter and 8 marks a full refresh; the constructor's invalidateAll
     * replaces the -1 start value.
     */
    private long dirtyFlags = -1L;

    public SplashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three entries: the root, the video view and the image view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the layout tag that bind matched, before setRootTag stores the binding on the
        // root.
        this.rootLayout.setTag(null);
        this.videoView = (VideoView) bindings[1];
        this.ivSplash = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        // Rebinding is deferred; the views change only when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock the setters use, so the answer reflects any
            // setter that has already finished.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // 17 is the viewModel variable; any other id returns false without touching state.
            case 17:
                setViewModel((SplashPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SplashPresenter viewModel) {
        // Registering before storing means presenter events are heard from the moment the field
        // holds the new presenter; null unregisters the old one.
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
        // baseTilte (3) or a whole-object change (0) of the observed variable.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Snapshotting and zeroing together keeps a change made during this pass pending for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SplashPresenter viewModel = this.viewModel;
        // Tests bits 1 and 8: a new presenter (1 & 9 = 1) or a full refresh (8 & 9 = 8).
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
        }
    }

    @NonNull
    public static SplashBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws RuntimeException before any view is cast.
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SplashBinding(bindingComponent, view);
    }
}
