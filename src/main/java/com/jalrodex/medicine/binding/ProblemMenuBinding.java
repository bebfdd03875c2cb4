/*
 * Binds the practice menu layout to a ProblemMenuPresenter. The constructor collects the included
 * title binding and seventeen named views by slot, then marks everything dirty so the first pass
 * runs. setViewModel, or setVariable with id 17, stores the presenter, observes it as local field
 * 0 and sets dirty bit 0x1; onFieldChange sets the same bit when the presenter reports change 0 or
 * 3. executeBindings takes and clears the flags, wires the five buttons to the presenter and hands
 * the presenter to the title binding. The flags word is shared by all of these and guarded by
 * synchronizing on the binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemMenuPresenter;

/**
 * Binding for activity_practice: one button per question type with its counts; the buttons call the presenter.
 */
public class ProblemMenuBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Nineteen slots in all: the root at 0, the base_title include at 1 and the views at 2 to
        // 18; this count must match the one passed to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(19);
        // The include sits inside the root (slot 0) and its binding is placed in slot 1, which the
        // constructor casts to BaseTitleBinding.
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        // mapBindings uses this id-to-slot table to put each view it finds into the array.
        // Changing a view's type in the layout without changing its cast in the constructor throws
        // ClassCastException at construction.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.singleRow, 2);
        viewsWithIds.put(R.id.singleButton, 3);
        viewsWithIds.put(R.id.tvTrueSingleNum, 4);
        viewsWithIds.put(R.id.tvSingleNum, 5);
        viewsWithIds.put(R.id.multipleRow, 6);
        viewsWithIds.put(R.id.multipleButton, 7);
        viewsWithIds.put(R.id.tvTrueMultipleNum, 8);
        viewsWithIds.put(R.id.tvMultipleNum, 9);
        viewsWithIds.put(R.id.nonRow, 10);
        viewsWithIds.put(R.id.nonButton, 11);
        viewsWithIds.put(R.id.tvTrueNonNum, 12);
        viewsWithIds.put(R.id.tvNonNum, 13);
        viewsWithIds.put(R.id.saqButton, 14);
        viewsWithIds.put(R.id.bigRow, 15);
        viewsWithIds.put(R.id.shiwuButton, 16);
        viewsWithIds.put(R.id.tvTrueBigNum, 17);
        viewsWithIds.put(R.id.tvBigNum, 18);
    }

    @NonNull
    public final BaseTitleBinding titleLayout;
    @NonNull
    public final LinearLayout singleRow;
    @NonNull
    public final TextView singleButton;
    @NonNull
    public final TextView tvTrueSingleNum;
    @NonNull
    public final TextView tvSingleNum;
    @NonNull
    public final LinearLayout multipleRow;
    @NonNull
    public final TextView multipleButton;
    @NonNull
    public final TextView tvTrueMultipleNum;
    @NonNull
    public final TextView tvMultipleNum;
    @NonNull
    public final LinearLayout nonRow;
    @NonNull
    public final TextView nonButton;
    @NonNull
    public final TextView tvTrueNonNum;
    @NonNull
    public final TextView tvNonNum;
    @NonNull
    public final TextView saqButton;
    @NonNull
    public final LinearLayout bigRow;
    @NonNull
    public final TextView shiwuButton;
    @NonNull
    public final TextView tvTrueBigNum;
    @NonNull
    public final TextView tvBigNum;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Captured by the click lambdas at bind time; while null, executeBindings attaches no
     * listeners.
     */
    @Nullable
    private ProblemMenuPresenter viewModel;

    /**
     * Bit 0x1 means the presenter changed and bit 0x2 means full invalidation; the start value of
     * -1 has every bit set.
     */
    private long dirtyFlags = -1L;

    public ProblemMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument reserves two observable-field slots; setViewModel uses slot 0.
        super(bindingComponent, root, 2);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, includes, viewsWithIds);
        this.titleLayout = (BaseTitleBinding) bindings[1];
        // Makes this binding the title's container, so a rebind request from the title goes
        // through this binding.
        setContainedBinding(this.titleLayout);
        this.singleRow = (LinearLayout) bindings[2];
        this.singleButton = (TextView) bindings[3];
        this.tvTrueSingleNum = (TextView) bindings[4];
        this.tvSingleNum = (TextView) bindings[5];
        this.multipleRow = (LinearLayout) bindings[6];
        this.multipleButton = (TextView) bindings[7];
        this.tvTrueMultipleNum = (TextView) bindings[8];
        this.tvMultipleNum = (TextView) bindings[9];
        this.nonRow = (LinearLayout) bindings[10];
        this.nonButton = (TextView) bindings[11];
        this.tvTrueNonNum = (TextView) bindings[12];
        this.tvNonNum = (TextView) bindings[13];
        this.saqButton = (TextView) bindings[14];
        this.bigRow = (LinearLayout) bindings[15];
        this.shiwuButton = (TextView) bindings[16];
        this.tvTrueBigNum = (TextView) bindings[17];
        this.tvBigNum = (TextView) bindings[18];
        this.rootLayout = (LinearLayout) bindings[0];
        // After this the root's plain tag no longer equals the layout tag, so calling bind() on
        // the same root again would throw.
        this.rootLayout.setTag(null);

        // Stores this binding on the root under the data-binding key so it can be looked up from
        // the view.
        setRootTag(root);
        // Schedules the first executeBindings; without it the buttons would have no listeners
        // until a presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any pending 0x1 with 0x2, and 0x2 alone still passes the
            // 0x3 test, so the whole layout rebinds.
            dirtyFlags = 0x2L;
        }
        // The title has its own flags, so it must be invalidated separately to refresh as well.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the title counts as pending here too, because executeBindings runs
        // the title's bindings.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the id of the viewModel variable; any other id returns false so the caller knows
        // it was not handled.
        if (17 == variableId) {
            setViewModel((ProblemMenuPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProblemMenuPresenter viewModel) {
        // Stops observing any earlier presenter and observes this one as local field 0, so its
        // changes arrive in onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding, not of the presenter, that the viewModel variable
        // changed.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Returning true makes the framework request a rebind; any other field or change id returns
     * false and is ignored.
     */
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
        // Reading and clearing under the lock means a change that arrives during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The lambdas capture this local. If presenter B is set after A was bound, clicks still go
        // to A until the next pass.
        final ProblemMenuPresenter viewModel = this.viewModel;
        // Runs when either bit is set. After the constructor the flags are 0x2, and 0x2 & 0x3 = 2,
        // so it runs.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null presenter, listeners attached in an earlier pass stay on the buttons.
            if (viewModel != null) {
                this.singleButton.setOnClickListener(v -> viewModel.getSingle(v));
                this.multipleButton.setOnClickListener(v -> viewModel.getMul(v));
                this.nonButton.setOnClickListener(v -> viewModel.getRN(v));
                this.saqButton.setOnClickListener(v -> viewModel.getJD(v));
                this.shiwuButton.setOnClickListener(v -> viewModel.getShiWu(v));
            }
            // Passed even when null, so the title binding always sees the current presenter.
            this.titleLayout.setViewModel(viewModel);
        }
        // Runs on every pass, whatever the flags, so pending title changes are applied after its
        // variable is set.
        executeBindingsOn(titleLayout);
    }

    @NonNull
    public static ProblemMenuBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for the activity_practice layout is accepted; any other tag,
        // including null, throws with the tag in the message.
        if (!"layout/activity_practice_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProblemMenuBinding(bindingComponent, root);
    }
}
