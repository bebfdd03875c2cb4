/*
 * Binds the counseling form: an included base_title, two question texts, an XRecyclerView of
 * options, a major EditText and a submit TextView. setViewModel stores an EducationPresenter and
 * marks bit 1. executeBindings then hands the presenter to the title binding and wires the submit
 * view's click to the presenter's complete method. The included title is invalidated, checked for
 * pending work and executed together with this binding. bind checks the activity_degree_counse
 * layout tag.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.EducationPresenter;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for activity_degree_counse: two questions, the level options, the major and the submit button (complete).
 */
public class EducationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 0 includes base_title as slot 1; the size 7 also covers four id-mapped views and
        // the tagged submit view at slot 6.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvQuestionOne, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.tvQuestionTwo, 4);
        // Slot 6, the submit view, has no entry here and is found by its binding tag.
        sViewsWithIds.put(R.id.etMajor, 5);
    }

    @Nullable
    public final BaseTitleBinding titleBar;
    @NonNull
    public final TextView tvQuestionOne;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final TextView tvQuestionTwo;
    @NonNull
    public final EditText etMajor;
    /**
     * The submit view; being private, it gets its click handler only through executeBindings.
     */
    @NonNull
    private final TextView mboundView6;

    @Nullable
    private EducationPresenter viewModel;
    // runtime
    private long dirtyFlags = -1L;

    public EducationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable field is registered, so presenter changes reach the views only through
        // setViewModel.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.titleBar = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.tvQuestionOne = (TextView) bindings[2];
        this.recyclerView = (XRecyclerView) bindings[3];
        this.tvQuestionTwo = (TextView) bindings[4];
        this.etMajor = (EditText) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh; bit 1 is the view model.
            dirtyFlags = 2L;
        }
        // The title's own flags lie outside this mask, so it is invalidated directly.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the viewModel variable id.
        if (variableId == 17) {
            setViewModel((EducationPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable EducationPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing in bit 1 keeps a pending full refresh.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final EducationPresenter viewModel = this.viewModel;
        // Either bit sends the presenter down and rewires the click; for example flags 2 after
        // construction with no presenter set give the title null and clear the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleBar.setViewModel(viewModel);
            // A null presenter removes the listener rather than installing one that would
            // dereference null; viewModel is a final local, so the anonymous class can capture it.
            this.mboundView6.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.complete(v);
                }
            });
        }
        // Runs the title's pending bindings in this pass, after it has received the presenter.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static EducationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_degree_counse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EducationBinding(bindingComponent, view);
    }
}
