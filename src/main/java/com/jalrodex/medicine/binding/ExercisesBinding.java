/*
 * Binds an exercises screen: an included title bar and two text buttons whose clicks go to an
 * ExercisesPresenter. setViewModel registers the presenter as observed slot 0, so a property
 * change reaches onFieldChange, which sets bit 1 and asks for a rebind. executeBindings then takes
 * and clears the bits, attaches click listeners that forward to the presenter, hands the presenter
 * to the title bar and runs the title's own bindings. invalidateAll sets bit 2, which takes the
 * same path.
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
import com.jalrodex.medicine.presenter.ExercisesPresenter;

/**
 * Binding for activity_exercises_layout: basic and practical practice buttons.
 */
public class ExercisesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        viewsWithIds = new SparseIntArray();
        // The title include sits in slot 1 and the two buttons are looked up by id into slots 2
        // and 3; the constructor's casts depend on these numbers.
        viewsWithIds.put(R.id.baseButton, 2);
        viewsWithIds.put(R.id.practiceButton, 3);
    }

    @NonNull
    public final BaseTitleBinding titleLayout;
    @NonNull
    public final TextView baseButton;
    @NonNull
    public final TextView practiceButton;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private ExercisesPresenter viewModel;

    private long dirtyFlags = -1L;

    public ExercisesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.titleLayout = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        this.baseButton = (TextView) bindings[2];
        this.practiceButton = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh and overwrites any pending bits; the title include is
            // invalidated too so it redraws in the same pass.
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
        if (17 == variableId) {
            setViewModel((ExercisesPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ExercisesPresenter viewModel) {
        // Registering before storing the field moves the observer from the old presenter to the
        // new one; passing null only removes the old observation.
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
            // Reusing bit 1 means a property change is handled exactly like setting a new
            // presenter; returning true lets the framework schedule the rebind, and any other
            // property id returns false.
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
        final ExercisesPresenter viewModel = this.viewModel;
        // Mask 0x3 is bits 1 and 2. Because a property change also sets bit 1, it re-creates both
        // listeners as well.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null presenter the listeners are left as they were, and the title bar still
            // receives null. The lambdas capture this pass's presenter, so clicks go to the
            // presenter current at the last bind.
            if (viewModel != null) {
                this.baseButton.setOnClickListener(v -> viewModel.cickBase(v));
                this.practiceButton.setOnClickListener(v -> viewModel.clickPractice(v));
            }
            this.titleLayout.setViewModel(viewModel);
        }
        executeBindingsOn(titleLayout);
    }

    @NonNull
    public static ExercisesBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_exercises_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ExercisesBinding(bindingComponent, root);
    }
}
