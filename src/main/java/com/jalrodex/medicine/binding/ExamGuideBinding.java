/*
 * Binds the exam guide screen: an included base_title, a horizontal GridView, a ListView and a
 * WebView. Two inputs feed it: setViewModel stores an ExamGuidePresenter under bit 1 and
 * setHorAdapter stores a TypeFilterAdapter under bit 2, while invalidateAll sets bit 4.
 * executeBindings tests each input against its own mask, so changing the adapter does not resend
 * the presenter and vice versa. It then runs the included title's pending bindings.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TypeFilterAdapter;
import com.jalrodex.medicine.presenter.ExamGuidePresenter;

/**
 * Binding for activity_find_guide: guide categories, their articles and the article page; setHorAdapter puts the adapter on horizontalGrid.
 */
public class ExamGuideBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 includes base_title as slot 1; slots 2 to 4 are the id-mapped views, 5 slots in
        // all.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontalGrid, 2);
        sViewsWithIds.put(R.id.listView, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }

    @Nullable
    public final BaseTitleBinding titleBar;
    @NonNull
    public final GridView horizontalGrid;
    @NonNull
    public final ListView listView;
    @NonNull
    public final WebView webView;

    @Nullable
    private ExamGuidePresenter viewModel;
    /**
     * Set through setHorAdapter; setVariable has no id for it.
     */
    @Nullable
    private TypeFilterAdapter horAdapter;
    // runtime
    private long dirtyFlags = -1L;

    public ExamGuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.titleBar = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.horizontalGrid = (GridView) bindings[2];
        this.listView = (ListView) bindings[3];
        this.webView = (WebView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, above the two input bits 1 and 2.
            dirtyFlags = 4L;
        }
        // The included title keeps its own flags, so it is invalidated directly.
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
        // 17 is the viewModel id; the adapter has no variable id.
        if (variableId == 17) {
            setViewModel((ExamGuidePresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ExamGuidePresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setHorAdapter(@Nullable TypeFilterAdapter horAdapter) {
        this.horAdapter = horAdapter;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        // Unlike setViewModel, this sends no property notification; it only marks bit 2 and
        // schedules a pass.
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
        final ExamGuidePresenter viewModel = this.viewModel;
        // Mask 5 is bits 1 and 4, so a presenter change or a full refresh updates the title; for
        // example flags 2 from setHorAdapter alone give 2 & 5 = 0 and skip this.
        if ((dirtyFlags & 0x5L) != 0) {
            this.titleBar.setViewModel(viewModel);
        }
        // Mask 6 is bits 2 and 4, so an adapter change or a full refresh sets the grid's adapter,
        // null included; for example 2 & 6 = 2 passes.
        if ((dirtyFlags & 0x6L) != 0) {
            this.horizontalGrid.setAdapter(horAdapter);
        }
        // Runs the title's own pass after it has received the presenter.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ExamGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views of any other layout are rejected with a RuntimeException naming the tag found.
        if (!"layout/activity_find_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExamGuideBinding(bindingComponent, view);
    }
}
