/*
 * Binds one timed-exam question page: the constructor collects twelve views by slot into public
 * fields. A ProblemBean is attached with setViewModel, or setVariable with id 7, which sets dirty
 * bit 0x1, notifies variable 7 and requests a rebind; invalidateAll sets bit 0x2. executeBindings
 * swaps the flags to zero under the lock. onFieldChange sets bit 0x1 for field 0 with change 0 or
 * 3, but setViewModel registers nothing for observation.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ProblemBean;

/**
 * Binding for one question page of the timed exam (questionsyear_item).
 */
public class QuestionItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Twelve views in slots 1 to 12; slot 0 is the root, which has no field.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scrollLayout, 1);
        viewsWithIds.put(R.id.progressText, 2);
        viewsWithIds.put(R.id.typeText, 3);
        viewsWithIds.put(R.id.titleText, 4);
        viewsWithIds.put(R.id.titleExtra, 5);
        viewsWithIds.put(R.id.contentText, 6);
        viewsWithIds.put(R.id.optionLayout, 7);
        viewsWithIds.put(R.id.saqLayout, 8);
        viewsWithIds.put(R.id.standardAnswer, 9);
        viewsWithIds.put(R.id.analyzeText, 10);
        viewsWithIds.put(R.id.firstButton, 11);
        viewsWithIds.put(R.id.secondButton, 12);
    }

    @NonNull
    public final ScrollView scrollLayout;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View titleExtra;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final View saqLayout;
    @NonNull
    public final TextView standardAnswer;
    @NonNull
    public final TextView analyzeText;
    @NonNull
    public final View firstButton;
    @NonNull
    public final View secondButton;
    /**
     * Stored by setViewModel; may be null.
     */
    @Nullable
    private ProblemBean viewModel;
    private long dirtyFlags = -1L;

    public QuestionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable-field slot, index 0.
        super(bindingComponent, root, 1);
        // Thirteen slots: the root plus twelve views; this must be the highest slot plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.scrollLayout = (ScrollView) bindings[1];
        this.progressText = (TextView) bindings[2];
        this.typeText = (TextView) bindings[3];
        this.titleText = (TextView) bindings[4];
        this.titleExtra = (View) bindings[5];
        this.contentText = (TextView) bindings[6];
        this.optionLayout = (LinearLayout) bindings[7];
        this.saqLayout = (View) bindings[8];
        this.standardAnswer = (TextView) bindings[9];
        this.analyzeText = (TextView) bindings[10];
        this.firstButton = (View) bindings[11];
        this.secondButton = (View) bindings[12];
        // Stores the binding on the root; the root's plain layout tag is left as it is.
        setRootTag(root);
        // Schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2, dropping a pending 0x1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 7 is the variable id for the bean; other ids return false.
        if (7 == variableId) {
            setViewModel((ProblemBean) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProblemBean viewModel) {
        // No updateRegistration here, so field 0 is never bound to this bean.
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps any pending 0x2.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 7 changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            // Marks the presenter bit; returning true makes the framework request a rebind.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other field or change id is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock so hasPendingBindings becomes false after the pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static QuestionItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for questionsyear_item is accepted; any other tag throws.
        if (!"layout/questionsyear_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionItemBinding(bindingComponent, root);
    }
}
