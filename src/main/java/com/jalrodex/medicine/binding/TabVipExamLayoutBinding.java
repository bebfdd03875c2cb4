/*
 * Binds the VIP paper list: a recycler view, an empty view with its text, and a pay bar with a
 * price and a pay button. It keeps one observed field: setViewModel registers the VipExamPresenter
 * at local field 0, and onFieldChange sets bit 0x1 when that presenter reports a matching change.
 * executeBindings takes and clears the flags under the lock. When bit 0x1 or 0x2 is set and a
 * presenter exists, it routes pay-button taps to the presenter's pay method. The price text and
 * list content are not written here.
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
import com.jalrodex.medicine.presenter.VipExamPresenter;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for the VIP paper list with its price bar and empty view.
 */
public class TabVipExamLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Ids map to slots 1 through 6 with the root at 0, giving the size 7 passed to
        // mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recyclerView, 1);
        viewsWithIds.put(R.id.emptyLayout, 2);
        viewsWithIds.put(R.id.emptyText, 3);
        viewsWithIds.put(R.id.payLayout, 4);
        viewsWithIds.put(R.id.priceText, 5);
        viewsWithIds.put(R.id.payButton, 6);
    }

    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final View emptyLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final View payLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView payButton;
    @Nullable
    private VipExamPresenter viewModel;
    /**
     * Bit 0x1 means the presenter changed and bit 0x2 is the full refresh from invalidateAll. The
     * value is -1 until the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public TabVipExamLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields, matching field 0 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.emptyLayout = (View) bindings[2];
        this.emptyText = (TextView) bindings[3];
        this.payLayout = (View) bindings[4];
        this.priceText = (TextView) bindings[5];
        this.payButton = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh uses bit 0x2, apart from the presenter bit 0x1; both fall inside the
            // 0x3 mask tested in executeBindings.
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
        if (17 == variableId) {
            setViewModel((VipExamPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VipExamPresenter viewModel) {
        // Registration comes before the field is stored, so changes from the new presenter reach
        // onFieldChange. Passing null drops the registration of the previous presenter.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells anything observing this binding that property 17 changed, before the rebind is
        // scheduled.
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
            // The flags are copied and zeroed together under the lock, so a change flagged while
            // the pass runs is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final VipExamPresenter viewModel = this.viewModel;
        // After construction the flags are 0x2, and after setViewModel they are 0x3; 0x3 & 0x3 is
        // nonzero, so with a presenter the listener is set. With a null presenter the button keeps
        // whatever listener it already has.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.payButton.setOnClickListener(v -> viewModel.pay(v));
        }
    }

    @NonNull
    public static TabVipExamLayoutBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tab_vip_exam_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TabVipExamLayoutBinding(bindingComponent, root);
    }
}
