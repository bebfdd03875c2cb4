/*
 * Binds the group goods detail fragment to a GroupGoodsDetailPresenter set through variable id 17.
 * The layout has a picture pager, name, teacher, introduction and price texts, a web view and an
 * included empty-state layout. Nothing is observed, so work is scheduled only by setViewModel or
 * invalidateAll. Each pass clears the flags and flushes the included empty layout. The detail
 * views are exposed as public fields, and this binding writes nothing to them.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.GroupGoodsDetailPresenter;

/**
 * Binding for fragment_group_goods_detail. The course goods detail: name, teacher, introduction, price and web description.
 */
public class GroupGoodsDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: 0 is the root, 1 is the included empty_layout under it, and 2 to 7 are the
        // views mapped by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"empty_layout"}, new int[]{1}, new int[]{R.layout.empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pictures, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvTeacher, 4);
        sViewsWithIds.put(R.id.tvIntroduce, 5);
        sViewsWithIds.put(R.id.tvPrice, 6);
        sViewsWithIds.put(R.id.webView, 7);
    }

    @NonNull
    public final EmptyLayoutBinding emptyLayout;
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
    public final WebView webView;

    @Nullable
    private GroupGoodsDetailPresenter viewModel;
    private long dirtyFlags = -1L;

    public GroupGoodsDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields; the presenter is stored but not watched.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyLayoutBinding) bindings[1];
        // Rebind requests from the empty layout go through this binding.
        setContainedBinding(this.emptyLayout);
        this.pictures = (ViewPager) bindings[2];
        this.tvName = (TextView) bindings[3];
        this.tvTeacher = (TextView) bindings[4];
        this.tvIntroduce = (TextView) bindings[5];
        this.tvPrice = (TextView) bindings[6];
        this.webView = (WebView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; invalidateAll and setViewModel both set it.
            dirtyFlags = 1L;
        }
        // Invalidating the included layout too makes the next pass redo its bindings as well.
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the empty layout counts as pending here.
        return emptyLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id is refused with false, so the caller knows it was not applied.
        if (variableId == 17) {
            setViewModel((GroupGoodsDetailPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable GroupGoodsDetailPresenter viewModel) {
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
        final GroupGoodsDetailPresenter viewModel;
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // The included layout's pending bindings run inside this pass.
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static GroupGoodsDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout through data binding has this tag; anything else
        // throws.
        if (!"layout/fragment_group_goods_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupGoodsDetailBinding(bindingComponent, view);
    }
}
