/*
 * Holds the views of the agreement layout, a WebView under an included title bar, and hands a
 * BaseViewModel on to the title binding. setViewModel registers the model in observer slot 0, sets
 * dirty bit 1 and asks for a rebind. onFieldChange sets the same bit when the model reports field
 * 0 or 3. executeBindings then gives the model to the nested title binding and runs that binding's
 * pending pass, so the title text and buttons come from the model.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.jalrodex.medicine.R;
import library.base.BaseViewModel;

/**
 * The registration agreement page.
 */
public class AgreementBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three binding slots: 0 is the root, 1 the WebView and 2 the included base_title, whose
        // binding mapBindings builds from R.layout.base_title.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{2}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final WebView content;
    @NonNull
    public final BaseTitleBinding baseTitle;
    @Nullable
    private BaseViewModel viewModel;
    /**
     * Bit 1 means a new or changed view model and bit 8 a full rebind; executeBindings tests both
     * through mask 0x9. The -1 start is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public AgreementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observer slot, which updateRegistration(0, ...) uses for the view
        // model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.content = (WebView) bindings[1];
        this.baseTitle = (BaseTitleBinding) bindings[2];
        setContainedBinding(this.baseTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: a pending bit 1 is dropped, but 8 & 0x9 is non-zero, so the next
            // pass still forwards the model. The title binding has its own flags, so it is
            // invalidated as well.
            dirtyFlags = 8L;
        }
        baseTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title also counts, so a caller waiting for bindings waits
        // for both.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setViewModel((BaseViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BaseViewModel viewModel) {
        // Registering before storing moves the property listener from any previous model to this
        // one; with null nothing is observed.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // baseTilte (3) or a whole-object change (0) of the observed variable.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a bit set by another thread during this pass
            // is kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BaseViewModel viewModel = this.viewModel;
        // Example: after setViewModel the flags are 1, and 1 & 0x9 = 1, so the title gets the
        // model. A null model is never forwarded, so the title keeps the model it already had.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            baseTitle.setViewModel(viewModel);
        }
        // Runs the title's own executeBindings now, in this pass, rather than waiting for its
        // separate rebind.
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static AgreementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of activity_agreement carries this tag; any other view throws before a binding
        // is built.
        if (!"layout/activity_agreement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AgreementBinding(bindingComponent, view);
    }
}
