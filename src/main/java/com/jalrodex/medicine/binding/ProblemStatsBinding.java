/*
 * Binds the question-type counts menu to a ProblemStatsPresenter. It sets the title text and makes
 * six rows clickable. Views are collected by slot with no includes, so the title is a plain
 * TextView in slot 1. setViewModel, or setVariable with id 17, stores and observes the presenter
 * as field 0 and sets bit 0x1; onFieldChange sets the same bit for change 0 or 3. executeBindings
 * copies and clears the flags and, when a presenter is present, writes the title and click
 * listeners. The count text views are only exposed as fields; nothing in this class writes them.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemStatsPresenter;

/**
 * Binding for the question-type menu with counts (wrong-question book).
 */
public class ProblemStatsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps each view id to its slot: sixteen views in slots 1 to 16, with the root at slot 0
        // not kept in a field.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.base_title, 1);
        viewsWithIds.put(R.id.singleRow, 2);
        viewsWithIds.put(R.id.multipleRow, 3);
        viewsWithIds.put(R.id.undefinRow, 4);
        viewsWithIds.put(R.id.nonChoiceRow, 5);
        viewsWithIds.put(R.id.saqRow, 6);
        viewsWithIds.put(R.id.bigQuestionRow, 7);
        viewsWithIds.put(R.id.bigQuestionLine, 8);
        viewsWithIds.put(R.id.tvSingleRight, 9);
        viewsWithIds.put(R.id.tvSingleCount, 10);
        viewsWithIds.put(R.id.tvMultipleRight, 11);
        viewsWithIds.put(R.id.tvMultipleCount, 12);
        viewsWithIds.put(R.id.tvNonChoiceRight, 13);
        viewsWithIds.put(R.id.tvNonChoiceCount, 14);
        viewsWithIds.put(R.id.tvBigRight, 15);
        viewsWithIds.put(R.id.tvBigCount, 16);
    }

    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final View singleRow;
    @NonNull
    public final View multipleRow;
    @NonNull
    public final View undefinRow;
    @NonNull
    public final View nonChoiceRow;
    @NonNull
    public final View saqRow;
    @NonNull
    public final View bigQuestionRow;
    @NonNull
    public final View bigQuestionLine;
    @NonNull
    public final TextView tvSingleRight;
    @NonNull
    public final TextView tvSingleCount;
    @NonNull
    public final TextView tvMultipleRight;
    @NonNull
    public final TextView tvMultipleCount;
    @NonNull
    public final TextView tvNonChoiceRight;
    @NonNull
    public final TextView tvNonChoiceCount;
    @NonNull
    public final TextView tvBigRight;
    @NonNull
    public final TextView tvBigCount;
    @Nullable
    private ProblemStatsPresenter viewModel;
    /**
     * Bit 0x1 is set by a presenter change and bit 0x2 by invalidateAll; it starts at -1 so that
     * every bit is set.
     */
    private long dirtyFlags = -1L;

    public ProblemStatsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable-field slot, which the presenter uses as field 0.
        super(bindingComponent, root, 1);
        // Seventeen slots: the root plus the sixteen mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, includes, viewsWithIds);
        // Each cast must match the view's type in the layout, or construction throws
        // ClassCastException.
        this.baseTitle = (TextView) bindings[1];
        this.singleRow = (View) bindings[2];
        this.multipleRow = (View) bindings[3];
        this.undefinRow = (View) bindings[4];
        this.nonChoiceRow = (View) bindings[5];
        this.saqRow = (View) bindings[6];
        this.bigQuestionRow = (View) bindings[7];
        this.bigQuestionLine = (View) bindings[8];
        this.tvSingleRight = (TextView) bindings[9];
        this.tvSingleCount = (TextView) bindings[10];
        this.tvMultipleRight = (TextView) bindings[11];
        this.tvMultipleCount = (TextView) bindings[12];
        this.tvNonChoiceRight = (TextView) bindings[13];
        this.tvNonChoiceCount = (TextView) bindings[14];
        this.tvBigRight = (TextView) bindings[15];
        this.tvBigCount = (TextView) bindings[16];
        setRootTag(root);
        // Schedules the first pass; it writes nothing until a presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x2 alone still passes the 0x3 test in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags matter, since it contains no child bindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the viewModel variable id; other ids are rejected with false.
        if (17 == variableId) {
            setViewModel((ProblemStatsPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProblemStatsPresenter viewModel) {
        // Replaces any earlier observation, so change events now come from this presenter as local
        // field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps any pending invalidation bit.
            dirtyFlags |= 0x1L;
        }
        // Announces that the viewModel variable of this binding changed.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            // Returning true makes the framework schedule a rebind; every other field or change id
            // returns false.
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
        // Copying and zeroing under the lock lets changes made during the pass set new bits for a
        // later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProblemStatsPresenter viewModel = this.viewModel;
        // Both a dirty bit and a presenter are needed. With a null presenter the old title and
        // listeners stay as they were.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // TextViewBindingAdapter.setText skips the write when the text content is unchanged.
            TextViewBindingAdapter.setText(this.baseTitle, viewModel.getBaseTilte());
            // The lambdas capture the local presenter, so they keep calling it until the next pass
            // replaces them.
            this.singleRow.setOnClickListener(v -> viewModel.getSingle(v));
            this.multipleRow.setOnClickListener(v -> viewModel.getMul(v));
            this.undefinRow.setOnClickListener(v -> viewModel.getUndefin(v));
            this.nonChoiceRow.setOnClickListener(v -> viewModel.getRN(v));
            this.saqRow.setOnClickListener(v -> viewModel.getJD(v));
            this.bigQuestionRow.setOnClickListener(v -> viewModel.getShiWu(v));
        }
    }

    @NonNull
    public static ProblemStatsBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_comm_problem is accepted; any other tag throws.
        if (!"layout/activity_comm_problem_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProblemStatsBinding(bindingComponent, root);
    }
}
