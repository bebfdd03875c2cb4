/*
 * Binds the collected-questions screen, where each of six rows opens one question type through a
 * presenter method. setViewModel registers the presenter as observed field 0 and marks the flags.
 * executeBindings then installs one click listener per row, and each listener calls the matching
 * presenter method with the clicked view. Listeners are installed only while a presenter is
 * present.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.CollectionProblemPresenter;

/**
 * Binding for the collected questions by type: one button per type.
 */
public class CollectionProblemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The six rows fill slots 1 to 6 of the seven slots mapBindings returns; slot 0 is the
        // root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.singleRow, 1);
        viewsWithIds.put(R.id.multipleRow, 2);
        viewsWithIds.put(R.id.undefinRow, 3);
        viewsWithIds.put(R.id.nonChoiceRow, 4);
        viewsWithIds.put(R.id.saqRow, 5);
        viewsWithIds.put(R.id.bigQuestionRow, 6);
    }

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
    @Nullable
    private CollectionProblemPresenter viewModel;
    /**
     * Bit 0x1 marks a presenter change and bit 0x2 a full invalidation; -1 lasts only until
     * invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;

    public CollectionProblemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.singleRow = (View) bindings[1];
        this.multipleRow = (View) bindings[2];
        this.undefinRow = (View) bindings[3];
        this.nonChoiceRow = (View) bindings[4];
        this.saqRow = (View) bindings[5];
        this.bigQuestionRow = (View) bindings[6];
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
        if (17 == variableId) {
            // The cast throws ClassCastException for a value of another type under id 17.
            setViewModel((CollectionProblemPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable CollectionProblemPresenter viewModel) {
        // The registration in slot 0 is what routes the presenter's property changes to
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final CollectionProblemPresenter viewModel = this.viewModel;
        // The lambdas capture the local viewModel, so each listener calls the presenter set at
        // this pass until a later pass replaces it. With a null presenter, no listener is set or
        // cleared, so the rows keep any earlier listeners.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.singleRow.setOnClickListener(v -> viewModel.getSingle(v));
            this.multipleRow.setOnClickListener(v -> viewModel.getMul(v));
            this.undefinRow.setOnClickListener(v -> viewModel.getUndefin(v));
            this.nonChoiceRow.setOnClickListener(v -> viewModel.getRN(v));
            this.saqRow.setOnClickListener(v -> viewModel.getJD(v));
            this.bigQuestionRow.setOnClickListener(v -> viewModel.getShiWu(v));
        }
    }

    @NonNull
    public static CollectionProblemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not fragment_collection_problem's marker throws a RuntimeException.
        if (!"layout/fragment_collection_problem_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CollectionProblemBinding(bindingComponent, root);
    }
}
