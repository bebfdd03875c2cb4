/*
 * Binds one week row of the study report trend: three views found by id and a
 * StudyReportResult.WeekScore model given through setViewModel or variable id 7. It uses the same
 * dirty-flag cycle as the other bindings. invalidateAll sets 0x2, setViewModel ORs in 0x1 and
 * requests a rebind, and executeBindings swaps the flags for zero under the lock.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.StudyReportResult;

/**
 * Binding for one week of the study report trend.
 */
public class WeekScoreHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Ids map to slots 1 to 3 of a four-slot array; slot 0 is not read.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.weekText, 1);
        viewsWithIds.put(R.id.scoreText, 2);
        viewsWithIds.put(R.id.contrastImage, 3);
    }

    @NonNull
    public final TextView weekText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final ImageView contrastImage;
    @Nullable
    private StudyReportResult.WeekScore viewModel;
    private long dirtyFlags = -1L;

    public WeekScoreHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // The 4 must stay above the highest slot number in viewsWithIds, so every mapped view has
        // a place in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.weekText = (TextView) bindings[1];
        this.scoreText = (TextView) bindings[2];
        this.contrastImage = (ImageView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty straight away, so a binding pass is scheduled right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 7 is the same id the paper row uses for its model; other ids return false.
        if (7 == variableId) {
            setViewModel((StudyReportResult.WeekScore) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable StudyReportResult.WeekScore viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            // Reached only for local field 0 with field id 0 or 3; other events return false and
            // schedule nothing.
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
        // The snapshot and reset share the lock the setters use, so no bit set by another thread
        // is lost between read and reset.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static WeekScoreHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for the study report item layout by throwing
        // RuntimeException.
        if (!"layout/activity_study_report_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new WeekScoreHolder(bindingComponent, root);
    }
}
