/*
 * Binds the error-prone categories screen: a title and four button views found by id, driven by a
 * WrongProblemPresenter. A new presenter is registered as observable slot 0 and sets dirty bit
 * 0x1, and its change events come back through onFieldChange and set the same bit. Each binding
 * pass writes the presenter's title and attaches one click listener per button, which forwards the
 * clicked view to the matching presenter method. Bit 0x2 from invalidateAll forces a full pass the
 * same way.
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
import com.jalrodex.medicine.presenter.WrongProblemPresenter;

/**
 * Binding for the error-prone categories screen: the title and the four category buttons.
 */
public class WrongProblemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot numbers must match the casts in the constructor; the buttons take slots 2 to 5.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.base_title, 1);
        viewsWithIds.put(R.id.whileButton, 2);
        viewsWithIds.put(R.id.focusButton, 3);
        viewsWithIds.put(R.id.teacherButton, 4);
        viewsWithIds.put(R.id.studentButton, 5);
    }

    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final TextView whileButton;
    @NonNull
    public final TextView focusButton;
    @NonNull
    public final TextView teacherButton;
    @NonNull
    public final TextView studentButton;
    @Nullable
    private WrongProblemPresenter viewModel;
    private long dirtyFlags = -1L;

    public WrongProblemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.baseTitle = (TextView) bindings[1];
        this.whileButton = (TextView) bindings[2];
        this.focusButton = (TextView) bindings[3];
        this.teacherButton = (TextView) bindings[4];
        this.studentButton = (TextView) bindings[5];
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
        // 17 is the presenter variable id, the same id VipTopicBinding answers to.
        if (17 == variableId) {
            setViewModel((WrongProblemPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable WrongProblemPresenter viewModel) {
        // Swaps the observed object: the old presenter stops sending change events, and the new
        // one starts if it is not null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 17 changed, then schedules the pass that
        // reads the new presenter.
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
        // Read once into a final local, so the lambdas below capture this presenter rather than
        // the field; a later setViewModel takes effect at the next pass.
        final WrongProblemPresenter viewModel = this.viewModel;
        // When the presenter is null the block is skipped, so the title and listeners keep
        // whatever the last pass set.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(this.baseTitle, viewModel.getBaseTilte());
            // Listeners are set again on every pass that has bit 0x1 or 0x2, replacing the
            // previous ones, so each button holds one listener at a time.
            this.whileButton.setOnClickListener(v -> viewModel.whileClick(v));
            this.focusButton.setOnClickListener(v -> viewModel.focusClick(v));
            this.teacherButton.setOnClickListener(v -> viewModel.teacherClick(v));
            this.studentButton.setOnClickListener(v -> viewModel.studentClick(v));
        }
    }

    @NonNull
    public static WrongProblemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root with another layout's tag, or with none, throws RuntimeException naming the tag
        // it found.
        if (!"layout/activity_ease_wrong_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new WrongProblemBinding(bindingComponent, root);
    }
}
