/*
 * Binds the study report layout, which shows nine TextViews of figures and changes, a trend view
 * and an embedded list, to a StudyReportPresenter. The constructor maps views by id and wraps the
 * list view in its own ComListviewBinding. setViewModel observes the presenter in slot 0, and when
 * the presenter's baseTilte or any whole-object change fires, onFieldChange flags a rebind.
 * executeBindings then writes only the title text from the presenter; the other TextViews are left
 * for callers through the public fields. bind requires the root tag
 * layout/activity_study_report_0.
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
import com.jalrodex.medicine.presenter.StudyReportPresenter;

/**
 * Binding for the study report: figures, their changes and the weekly trend list.
 */
public class StudyReportBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Ids 1 to 11 in order: the title, exam, subject, the three figures with their change
        // texts, the trend view and the list container; slot 0 is the root.
        viewsWithIds.put(R.id.base_title, 1);
        viewsWithIds.put(R.id.tvExam, 2);
        viewsWithIds.put(R.id.tvSubject, 3);
        viewsWithIds.put(R.id.tvPracticeNum, 4);
        viewsWithIds.put(R.id.tvPracticeUp, 5);
        viewsWithIds.put(R.id.tvAccuracyRate, 6);
        viewsWithIds.put(R.id.tvAccuracyUp, 7);
        viewsWithIds.put(R.id.tvErrorNum, 8);
        viewsWithIds.put(R.id.tvErrorDown, 9);
        viewsWithIds.put(R.id.layoutTrend, 10);
        viewsWithIds.put(R.id.layoutList, 11);
    }

    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final TextView tvExam;
    @NonNull
    public final TextView tvSubject;
    @NonNull
    public final TextView tvPracticeNum;
    @NonNull
    public final TextView tvPracticeUp;
    @NonNull
    public final TextView tvAccuracyRate;
    @NonNull
    public final TextView tvAccuracyUp;
    @NonNull
    public final TextView tvErrorNum;
    @NonNull
    public final TextView tvErrorDown;
    /**
     * Only a View, because the trend layout is used without a narrower type.
     */
    @NonNull
    public final View layoutTrend;
    /**
     * Holds a child binding, not a view; it is built from the view in slot 11.
     */
    @NonNull
    public final ComListviewBinding layoutList;
    @Nullable
    private StudyReportPresenter viewModel;
    /**
     * Bit 1 marks a new or changed presenter and bit 2 marks a full refresh; -1 lasts only until
     * the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public StudyReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Twelve entries: the root plus the eleven ids listed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
        this.baseTitle = (TextView) bindings[1];
        this.tvExam = (TextView) bindings[2];
        this.tvSubject = (TextView) bindings[3];
        this.tvPracticeNum = (TextView) bindings[4];
        this.tvPracticeUp = (TextView) bindings[5];
        this.tvAccuracyRate = (TextView) bindings[6];
        this.tvAccuracyUp = (TextView) bindings[7];
        this.tvErrorNum = (TextView) bindings[8];
        this.tvErrorDown = (TextView) bindings[9];
        this.layoutTrend = (View) bindings[10];
        // Wraps the list container in its own binding; that bind call applies its own checks to
        // the view.
        this.layoutList = ComListviewBinding.bind((View) bindings[11], bindingComponent);
        // The root keeps no separate field; setRootTag attaches this binding to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-refresh bit 2.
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
        // 17 is the viewModel variable; other ids return false.
        if (17 == variableId) {
            setViewModel((StudyReportPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable StudyReportPresenter viewModel) {
        // Observes the presenter in slot 0 so a baseTilte change triggers onFieldChange; null
        // unregisters the previous one.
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
                // Uses the same bit 1 as setViewModel, so either a new presenter or a title change
                // rebinds the title.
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
            // Clearing inside the lock lets a change made during this pass stay pending for the
            // next one.
            this.dirtyFlags = 0;
        }
        final StudyReportPresenter viewModel = this.viewModel;
        // Mask 0x3 covers bits 1 and 2. Construction leaves 2 (2 & 3 = 2) but writes nothing while
        // the presenter is null. A later setViewModel sets 1, so the title is written then. With a
        // null presenter the title keeps its earlier text.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(this.baseTitle, viewModel.getBaseTilte());
        }
    }

    @NonNull
    public static StudyReportBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A null or wrong tag throws RuntimeException before any view is mapped.
        if (!"layout/activity_study_report_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new StudyReportBinding(bindingComponent, root);
    }
}
