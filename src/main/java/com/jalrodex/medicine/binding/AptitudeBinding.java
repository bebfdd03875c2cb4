/*
 * Wraps the aptitude layout's question text, XRecyclerView and a third text view, and sends that
 * third view's clicks to the presenter's complete method. The presenter is stored but not
 * observed: setViewModel only sets dirty bit 1 and requests a rebind, and onFieldChange ignores
 * every callback. executeBindings replaces the click listener whenever bit 1 or the full-rebind
 * bit 2 is set.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.AptitudePresenter;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for activity_aptitude: the aptitude question, its options and the submit button (complete).
 */
public class AptitudeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.questionText, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    @NonNull
    public final TextView questionText;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    private final TextView mboundView3;

    @Nullable
    private AptitudePresenter viewModel;
    // runtime
    private long dirtyFlags = -1L;

    public AptitudeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observer slots, which matches the missing updateRegistration call and the constant
        // false from onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.questionText = (TextView) bindings[1];
        this.recyclerView = (XRecyclerView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the next pass to set the click listener even when no presenter was ever
            // set; with a null presenter that listener is null.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // There are no included layouts, so only this binding's flags decide.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            setViewModel((AptitudePresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AptitudePresenter viewModel) {
        // Without updateRegistration, property changes on the presenter never cause a rebind here;
        // only another setViewModel call does.
        this.viewModel = viewModel;
        synchronized (this) {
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
        final AptitudePresenter viewModel = this.viewModel;
        // Mask 0x3 covers bit 1 from setViewModel and bit 2 from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            // The anonymous listener captures the final local presenter, so each new presenter is
            // reached only through this rebind; a null presenter removes the click handler.
            this.mboundView3.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.complete(v);
                }
            });
        }
    }

    @NonNull
    public static AptitudeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of activity_aptitude carries this tag; any other view throws before a binding
        // is built.
        if (!"layout/activity_aptitude_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AptitudeBinding(bindingComponent, view);
    }
}
