/*
 * Binds the answer sheet layout, with an included title binding, a hint, a list, two button rows
 * and four buttons, to one AnswerSheetPresenter. setViewModel sets bit 1 and invalidateAll sets
 * bit 2. executeBindings clears both and, when either was set, points the four buttons at the
 * presenter and hands it to the title binding. The presenter is observed, and a reported change to
 * its field 0 or 3 is handled the same as setting it again.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.AnswerSheetPresenter;

/**
 * Binding for activity_sheet, the answer sheet: sections of numbered answers and the continue/restart/hand-in buttons.
 */
public class ActivitySheetBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, slot 1 the included title, and slots 2 to 10 the views with ids.
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.modeBackground, 2);
        viewsWithIds.put(R.id.sheetHint, 3);
        viewsWithIds.put(R.id.sheetRecycler, 4);
        viewsWithIds.put(R.id.examLayout, 5);
        viewsWithIds.put(R.id.continueButton, 6);
        viewsWithIds.put(R.id.handInButton, 7);
        viewsWithIds.put(R.id.practiceLayout, 8);
        viewsWithIds.put(R.id.restartButton, 9);
        viewsWithIds.put(R.id.examHandInButton, 10);
    }

    @NonNull
    public final BaseTitleBinding titleLayout;
    @NonNull
    public final LinearLayout modeBackground;
    @NonNull
    public final TextView sheetHint;
    @NonNull
    public final RecyclerView sheetRecycler;
    @NonNull
    public final LinearLayout examLayout;
    @NonNull
    public final TextView continueButton;
    @NonNull
    public final TextView handInButton;
    @NonNull
    public final LinearLayout practiceLayout;
    @NonNull
    public final TextView restartButton;
    @NonNull
    public final TextView examHandInButton;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private AnswerSheetPresenter viewModel;

    /**
     * Bits: 1 for a presenter set or changed, 2 for invalidateAll; the mask 0x3 in executeBindings
     * covers both.
     */
    private long dirtyFlags = -1L;

    public ActivitySheetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.titleLayout = (BaseTitleBinding) bindings[1];
        // Routes the title binding's rebind requests through this binding.
        setContainedBinding(this.titleLayout);
        this.modeBackground = (LinearLayout) bindings[2];
        this.sheetHint = (TextView) bindings[3];
        this.sheetRecycler = (RecyclerView) bindings[4];
        this.examLayout = (LinearLayout) bindings[5];
        this.continueButton = (TextView) bindings[6];
        this.handInButton = (TextView) bindings[7];
        this.practiceLayout = (LinearLayout) bindings[8];
        this.restartButton = (TextView) bindings[9];
        this.examHandInButton = (TextView) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 alone still hits the mask 0x3, so the first pass runs the full block.
            dirtyFlags = 0x2L;
        }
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
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is accepted; other ids return false.
        if (17 == variableId) {
            setViewModel((AnswerSheetPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AnswerSheetPresenter viewModel) {
        // Switches the observed field 0 to this presenter, so its changes reach onFieldChange.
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
        // Field 0 is the view model: a change of baseTilte (3) or of everything (0) rebinds.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            // Returning true asks for a rebind with bit 1 set.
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
            // Read and cleared under the lock, so a change during binding schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final AnswerSheetPresenter viewModel = this.viewModel;
        // Example: after invalidateAll the flags are 2, and 2 & 0x3 is 2, so this runs. With no
        // flags it is skipped and only the title's pending work runs.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // Both hand-in buttons call submit. Each lambda keeps the presenter read above, so
                // a replaced presenter takes over only on the next pass.
                this.continueButton.setOnClickListener(v -> viewModel.next(v));
                this.handInButton.setOnClickListener(v -> viewModel.submit(v));
                this.restartButton.setOnClickListener(v -> viewModel.restart(v));
                this.examHandInButton.setOnClickListener(v -> viewModel.submit(v));
            }
            // Runs even with a null presenter, in which case the title binding is given null too.
            this.titleLayout.setViewModel(viewModel);
        }
        executeBindingsOn(titleLayout);
    }

    @NonNull
    public static ActivitySheetBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; anything else, including no tag, throws.
        if (!"layout/activity_sheet_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivitySheetBinding(bindingComponent, root);
    }
}
