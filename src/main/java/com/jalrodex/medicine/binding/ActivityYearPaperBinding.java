/*
 * Maps the exam layout, which has no included layouts, to a pager, a back view, a title and six
 * digit text views named for the tens and units of hours, minutes and seconds. A
 * YearPaperPresenter is stored and observed as field 0. setViewModel, invalidateAll and the
 * presenter's reported changes to field 0 or 3 only set bits in dirtyFlags. executeBindings clears
 * those bits and updates no view.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.YearPaperPresenter;

/**
 * Binding for the timed exam screen: the question pager, back and the countdown digits.
 */
public class ActivityYearPaperBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.viewPager, 1);
        viewsWithIds.put(R.id.ivBack, 2);
        viewsWithIds.put(R.id.tvTitle, 3);
        viewsWithIds.put(R.id.tvHourTens, 4);
        viewsWithIds.put(R.id.tvHourUnits, 5);
        viewsWithIds.put(R.id.tvMinuteTens, 6);
        viewsWithIds.put(R.id.tvMinuteUnits, 7);
        viewsWithIds.put(R.id.tvSecondTens, 8);
        viewsWithIds.put(R.id.tvSecondUnits, 9);
    }

    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final View ivBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvHourTens;
    @NonNull
    public final TextView tvHourUnits;
    @NonNull
    public final TextView tvMinuteTens;
    @NonNull
    public final TextView tvMinuteUnits;
    @NonNull
    public final TextView tvSecondTens;
    @NonNull
    public final TextView tvSecondUnits;
    @Nullable
    private YearPaperPresenter viewModel;
    /**
     * Bits: 1 for a presenter set or changed, 2 for invalidateAll; they are cleared in
     * executeBindings and tested in hasPendingBindings.
     */
    private long dirtyFlags = -1L;

    public ActivityYearPaperBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root and is not kept in a field; the views with ids fill slots 1 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.viewPager = (ViewPager) bindings[1];
        this.ivBack = (View) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        this.tvHourTens = (TextView) bindings[4];
        this.tvHourUnits = (TextView) bindings[5];
        this.tvMinuteTens = (TextView) bindings[6];
        this.tvMinuteUnits = (TextView) bindings[7];
        this.tvSecondTens = (TextView) bindings[8];
        this.tvSecondUnits = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There is no child binding to invalidate, since nothing is included.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending only while this binding's own bits are set.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is accepted; other ids return false.
        if (17 == variableId) {
            setViewModel((YearPaperPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable YearPaperPresenter viewModel) {
        // Observes the presenter as field 0, so its reported changes reach onFieldChange.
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
            // Returning true requests a rebind, which then only clears the bits.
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
            // Takes and clears all bits, so hasPendingBindings turns false once a pass has run.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityYearPaperBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; anything else, including no tag, throws.
        if (!"layout/activity_questionyear_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityYearPaperBinding(bindingComponent, root);
    }
}
