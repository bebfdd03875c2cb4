/*
 * Binds activity_pay_success: the order and contact TextViews plus the included base_title layout,
 * whose BaseTitleBinding is held as a contained child. The PaySuccessPresenter set here is not
 * observed; setViewModel only sets a dirty bit and requests a rebind. executeBindings then passes
 * the presenter to the title binding, wires the look and pay buttons to it and runs the child's
 * pending bindings. invalidateAll and hasPendingBindings both reach the child as well.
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
import com.jalrodex.medicine.presenter.PaySuccessPresenter;

/**
 * Binding for activity_pay_success. The paid order: number, pay type, amount, contact and address, and the buttons to go on.
 */
public class PaySuccessBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen slots match the count given to mapBindings: the root at 0, the base_title
        // include at 1 under the root, and the id-mapped views at 2 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPayTip, 2);
        sViewsWithIds.put(R.id.tvOrderNo, 3);
        sViewsWithIds.put(R.id.tvPayType, 4);
        sViewsWithIds.put(R.id.tvOrderFee, 5);
        sViewsWithIds.put(R.id.tvPhone, 6);
        sViewsWithIds.put(R.id.layoutAddress, 7);
        sViewsWithIds.put(R.id.tvAddress, 8);
        sViewsWithIds.put(R.id.layoutCourse, 9);
        sViewsWithIds.put(R.id.look, 10);
        sViewsWithIds.put(R.id.layoutDelivery, 11);
        sViewsWithIds.put(R.id.pay, 12);
    }

    @NonNull
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final TextView tvPayTip;
    @NonNull
    public final TextView tvOrderNo;
    @NonNull
    public final TextView tvPayType;
    @NonNull
    public final TextView tvOrderFee;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final LinearLayout layoutAddress;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final LinearLayout layoutCourse;
    @NonNull
    public final TextView look;
    @NonNull
    public final LinearLayout layoutDelivery;
    @NonNull
    public final TextView pay;

    @Nullable
    private PaySuccessPresenter viewModel;
    private long dirtyFlags = -1L;

    public PaySuccessBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: the presenter is held as a plain field and is never registered
        // for property changes.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.baseTitle = (BaseTitleBinding) bindings[1];
        // Marks the included binding as owned by this one, so its pending work is driven from this
        // binding's pass.
        setContainedBinding(this.baseTitle);
        this.tvPayTip = (TextView) bindings[2];
        this.tvOrderNo = (TextView) bindings[3];
        this.tvPayType = (TextView) bindings[4];
        this.tvOrderFee = (TextView) bindings[5];
        this.tvPhone = (TextView) bindings[6];
        this.layoutAddress = (LinearLayout) bindings[7];
        this.tvAddress = (TextView) bindings[8];
        this.layoutCourse = (LinearLayout) bindings[9];
        this.look = (TextView) bindings[10];
        this.layoutDelivery = (LinearLayout) bindings[11];
        this.pay = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit serves both a full refresh and a new presenter here, since executeBindings
            // does not test which bit is set.
            dirtyFlags = 1L;
        }
        // Invalidates the child too, so the title is redrawn in the same pass.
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
        // When this binding has no work of its own left, the result is whatever the title binding
        // reports.
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 17) {
            setViewModel((PaySuccessPresenter) variable);
            return true;
        }
        return false;
    }

    /**
     * No notifyPropertyChanged call here, so observers of this binding hear nothing of the change;
     * only a rebind is scheduled.
     */
    public void setViewModel(@Nullable PaySuccessPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final PaySuccessPresenter viewModel;
        // The presenter is read under the same lock that clears the flags, so the pass uses the
        // presenter that was set at or before the clear.
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // The title gets the current presenter, null included, on every pass.
        baseTitle.setViewModel(viewModel);
        // With a null presenter the button listeners stay as they were. Otherwise each lambda
        // captures this pass's presenter, so a later setViewModel reaches the buttons only after
        // the next pass.
        if (viewModel != null) {
            look.setOnClickListener(v -> viewModel.look(v));
            pay.setOnClickListener(v -> viewModel.pay(v));
        }
        // Runs the child's bindings at once, so the title is up to date when this pass ends.
        executeBindingsOn(baseTitle);
    }

    @NonNull
    public static PaySuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_pay_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaySuccessBinding(bindingComponent, view);
    }
}
