/*
 * Binds the four question-type rows of tab_vip_test, with their correct and count TextViews, and
 * wires each row's click to a ProblemCountPresenter. Setting the presenter registers it at
 * observable slot 0 and marks bit 0x1. invalidateAll marks 0x2, and onFieldChange marks 0x1 for
 * the field ids it accepts. executeBindings takes the flags and, when a presenter is present,
 * installs one click listener per row; the correct and count TextViews are not written by this
 * class.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemCountPresenter;

/**
 * Binding for the VIP question bank by type: one row per type with its counts.
 */
public class ProblemCountBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The rows take slots 1 to 4 and their text pairs 5 to 12; mapBindings is called with 13,
        // so slot 0 stays for the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.singleRow, 1);
        viewsWithIds.put(R.id.multipleRow, 2);
        viewsWithIds.put(R.id.nonChoiceRow, 3);
        viewsWithIds.put(R.id.bigQuestionRow, 4);
        viewsWithIds.put(R.id.tvSingleCorrect, 5);
        viewsWithIds.put(R.id.tvSingleCount, 6);
        viewsWithIds.put(R.id.tvMultipleCorrect, 7);
        viewsWithIds.put(R.id.tvMultipleCount, 8);
        viewsWithIds.put(R.id.tvNonCorrect, 9);
        viewsWithIds.put(R.id.tvNonCount, 10);
        viewsWithIds.put(R.id.tvBigCorrect, 11);
        viewsWithIds.put(R.id.tvBigCount, 12);
    }

    @NonNull
    public final View singleRow;
    @NonNull
    public final View multipleRow;
    @NonNull
    public final View nonChoiceRow;
    @NonNull
    public final View bigQuestionRow;
    @NonNull
    public final TextView tvSingleCorrect;
    @NonNull
    public final TextView tvSingleCount;
    @NonNull
    public final TextView tvMultipleCorrect;
    @NonNull
    public final TextView tvMultipleCount;
    @NonNull
    public final TextView tvNonCorrect;
    @NonNull
    public final TextView tvNonCount;
    @NonNull
    public final TextView tvBigCorrect;
    @NonNull
    public final TextView tvBigCount;
    @Nullable
    private ProblemCountPresenter viewModel;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long dirtyFlags = -1L;

    public ProblemCountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, index 0, for the presenter.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.singleRow = (View) bindings[1];
        this.multipleRow = (View) bindings[2];
        this.nonChoiceRow = (View) bindings[3];
        this.bigQuestionRow = (View) bindings[4];
        this.tvSingleCorrect = (TextView) bindings[5];
        this.tvSingleCount = (TextView) bindings[6];
        this.tvMultipleCorrect = (TextView) bindings[7];
        this.tvMultipleCount = (TextView) bindings[8];
        this.tvNonCorrect = (TextView) bindings[9];
        this.tvNonCount = (TextView) bindings[10];
        this.tvBigCorrect = (TextView) bindings[11];
        this.tvBigCount = (TextView) bindings[12];
        setRootTag(root);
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
        // Variable 17 is the only one this binding takes; a value of another type fails the cast
        // with a ClassCastException.
        if (17 == variableId) {
            setViewModel((ProblemCountPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProblemCountPresenter viewModel) {
        // Moves the listener to the new presenter before storing it, so later events come from
        // this one.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change only after the field and flags are updated.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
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
        synchronized (this) {
            // Snapshot and reset in one locked step; a bit set afterwards schedules its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProblemCountPresenter viewModel = this.viewModel;
        // Both a dirty bit and a presenter are needed; with a null presenter the old listeners
        // stay on the rows.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The lambdas capture the local presenter, so a later setViewModel reaches the rows
            // only after the next pass replaces these listeners.
            this.singleRow.setOnClickListener(v -> viewModel.getSingle(v));
            this.multipleRow.setOnClickListener(v -> viewModel.getMul(v));
            this.nonChoiceRow.setOnClickListener(v -> viewModel.getRN(v));
            this.bigQuestionRow.setOnClickListener(v -> viewModel.getShiWu(v));
        }
    }

    @NonNull
    public static ProblemCountBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag is the one on the tab_vip_test root; anything else throws before
        // construction.
        if (!"layout/tab_vip_test_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProblemCountBinding(bindingComponent, root);
    }
}
