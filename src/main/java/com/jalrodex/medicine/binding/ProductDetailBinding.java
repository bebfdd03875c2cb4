/*
 * Binds the teaching-aid detail fragment: the constructor collects a ViewPager and five text views
 * by slot and then invalidates. A ProductDetailPresenter can be set with setViewModel, or
 * setVariable with id 17; it sets the single dirty bit and requests a rebind. executeBindings
 * clears the flag and reads the presenter under the same lock. Nothing is observed: zero field
 * slots are reserved and onFieldChange always returns false.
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
import com.jalrodex.medicine.presenter.ProductDetailPresenter;

/**
 * Binding for fragment_teach_detail. The teaching-aid detail: pictures, name, teacher, introduction, price and the chosen item.
 */
public class ProductDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Six views in slots 1 to 6; the root sits at slot 0 and has no field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pictures, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvTeacher, 3);
        sViewsWithIds.put(R.id.tvIntroduce, 4);
        sViewsWithIds.put(R.id.tvPrice, 5);
        sViewsWithIds.put(R.id.tvSelected, 6);
    }

    @NonNull
    public final ViewPager pictures;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTeacher;
    @NonNull
    public final TextView tvIntroduce;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSelected;

    @Nullable
    private ProductDetailPresenter viewModel;
    private long dirtyFlags = -1L;

    public ProductDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable-field slots, since the presenter is never registered.
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.pictures = (ViewPager) bindings[1];
        this.tvName = (TextView) bindings[2];
        this.tvTeacher = (TextView) bindings[3];
        this.tvIntroduce = (TextView) bindings[4];
        this.tvPrice = (TextView) bindings[5];
        this.tvSelected = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root under the data-binding key; the plain layout tag was
        // cleared just before, so bind() on this root again would throw.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, shared by invalidation and presenter changes.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings zeroes the flag.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is handled; other ids return false.
        if (variableId == 17) {
            setViewModel((ProductDetailPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProductDetailPresenter viewModel) {
        // Not registered for observation, so changes inside the presenter cause no rebind; only
        // calling this setter does.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Unlike the other setters in this package, it sends no property-change notification
        // before rebinding.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final ProductDetailPresenter viewModel;
        // Flag reset and presenter read share one lock, so a concurrent setViewModel either lands
        // before the reset or leaves the flag set again for another pass.
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
    }

    @NonNull
    public static ProductDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for fragment_teach_detail is accepted; any other tag throws.
        if (!"layout/fragment_teach_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductDetailBinding(bindingComponent, view);
    }
}
