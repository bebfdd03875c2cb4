/*
 * Binds the root FrameLayout, RecyclerView and empty-state views of fragment_day_practice and
 * holds a PaperListViewModel. setViewModel and onFieldChange set bit 0x1 of the dirty flags and
 * invalidateAll sets 0x2. executeBindings reads and clears all of them in one locked step. The
 * views are exposed as public final fields.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.PaperListViewModel;

/**
 * Binding for fragment_day_practice, the papers of one day.
 */
public class PaperListBinding2 extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Indices 1 to 4 are the slots the constructor casts; mapBindings is called with a count
        // of 5, so slot 0 holds the root.
        viewsWithIds.put(R.id.recyclerView, 1);
        viewsWithIds.put(R.id.emptyLayout, 2);
        viewsWithIds.put(R.id.emptyImage, 3);
        viewsWithIds.put(R.id.emptyText, 4);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final FrameLayout rootLayout;
    @Nullable
    private PaperListViewModel viewModel;

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any pass runs.
     */
    private long dirtyFlags = -1L;

    public PaperListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, filled at index 0 by setViewModel.
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyImage = (ImageView) bindings[3];
        this.emptyText = (TextView) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        // After this, root.getTag() no longer equals the string that bind checks, so a second bind
        // on the same root throws.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several changes in one frame
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags count, because no child bindings are attached.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (17 == variableId) {
            setViewModel((PaperListViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PaperListViewModel viewModel) {
        // Moves the change listener to the new model before the field is stored.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 17 changed, after the local field and
        // flags are already updated.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the view model: a change of baseTilte (3) or of everything (0) rebinds.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and reset together under the lock, so hasPendingBindings reports false once a pass
        // has started, and a later setViewModel schedules a fresh pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final PaperListViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static PaperListBinding2 bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag differs from this layout's, including a null tag.
        if (!"layout/fragment_day_practice_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PaperListBinding2(bindingComponent, root);
    }
}
