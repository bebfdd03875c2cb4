/*
 * Binds the order confirmation screen to a SureOrderViewModel. The screen has an included
 * base_title layout with its own BaseTitleBinding, a list, a price text and a confirm button. No
 * observable slot is reserved, so the view model's changes never rebind this binding by
 * themselves; only setViewModel or invalidateAll do. Each executeBindings pass hands the current
 * view model to the title binding, wires the confirm click to it, and then runs the title
 * binding's pending work in the same pass. invalidateAll and hasPendingBindings both reach into
 * the child title binding.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SureOrderViewModel;

/**
 * Binding for activity_sure_order. The order confirmation: title, the product list (with header and footer), the total and the pay button.
 */
public class SureOrderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 5 matches the binding array. setIncludes says the root (index 0) contains one
        // include named base_title, which goes into slot 1 with layout R.layout.base_title.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // listView, orderPrice and sure take slots 2 to 4 after the included title in slot 1.
        sViewsWithIds.put(R.id.listView, 2);
        sViewsWithIds.put(R.id.orderPrice, 3);
        sViewsWithIds.put(R.id.sure, 4);
    }

    @NonNull
    public final BaseTitleBinding titleBar;
    @NonNull
    public final ListView listView;
    @NonNull
    public final TextView orderPrice;
    @NonNull
    public final TextView sure;

    @Nullable
    private SureOrderViewModel viewModel;
    /**
     * Only bit 1 is used; -1 lasts until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public SureOrderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // mapBindings has already inflated or bound the include, so slot 1 holds a
        // BaseTitleBinding rather than a view.
        this.titleBar = (BaseTitleBinding) bindings[1];
        // Makes titleBar a child of this binding so the two are bound together.
        setContainedBinding(this.titleBar);
        this.listView = (ListView) bindings[2];
        this.orderPrice = (TextView) bindings[3];
        this.sure = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Invalidates the child as well, so a full refresh redraws the title.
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
        // A pending change in the title binding counts as pending for the whole screen.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the viewModel variable; any other id returns false.
        if (variableId == 17) {
            setViewModel((SureOrderViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SureOrderViewModel viewModel) {
        // Not registered and no property notification is sent; the new model takes effect at the
        // next executeBindings.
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
        final SureOrderViewModel viewModel;
        synchronized (this) {
            // Reading the view model inside the same lock that clears the flags pairs this pass
            // with the model that set them.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // Passed on every pass, even when null, so the title always follows the current model.
        titleBar.setViewModel(viewModel);
        if (viewModel != null) {
            // The lambda captures this pass's model, so a click calls sure on the model bound at
            // that time. A null model leaves any earlier listener in place.
            sure.setOnClickListener(v -> viewModel.sure(v));
        }
        // Runs after setViewModel above, so the title binds the new model in this same pass
        // instead of waiting for another frame.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static SureOrderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or wrong tag throws RuntimeException before the include is mapped.
        if (!"layout/activity_sure_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SureOrderBinding(bindingComponent, view);
    }
}
