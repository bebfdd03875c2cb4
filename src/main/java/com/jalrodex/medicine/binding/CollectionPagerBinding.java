/*
 * Binds the collection screen. Its title text follows the presenter's baseTilte, while the tab
 * strip and the pager are exposed as fields for the caller to set up. setViewModel registers the
 * presenter as observed field 0, so its property changes reach onFieldChange, which marks the
 * flags and returns true to ask for a rebind. executeBindings then copies the title into baseTitle
 * whenever a presenter is set.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.CollectionPagerPresenter;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for my collection: the title, the tab strip and the pager.
 */
public class CollectionPagerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root; the title, the tab strip and the pager fill slots 1 to 3 of the four
        // slots mapBindings returns.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.base_title, 1);
        viewsWithIds.put(R.id.magicIndicator, 2);
        viewsWithIds.put(R.id.viewPager, 3);
    }

    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    private CollectionPagerPresenter viewModel;
    /**
     * Bit 0x1 marks a new or changed presenter and bit 0x2 a full invalidation; -1 lasts only
     * until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public CollectionPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.baseTitle = (TextView) bindings[1];
        this.magicIndicator = (MagicIndicator) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // The cast throws ClassCastException when id 17 arrives with an object of another
            // type.
            setViewModel((CollectionPagerPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable CollectionPagerPresenter viewModel) {
        // Registering the presenter in slot 0 is what makes its later property changes call
        // onFieldChange with localFieldId 0.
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
            this.dirtyFlags = 0;
        }
        final CollectionPagerPresenter viewModel = this.viewModel;
        // With a null presenter nothing is written, and the title keeps its last text. Example:
        // after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so a presenter set by
        // then has its title drawn.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(this.baseTitle, viewModel.getBaseTilte());
        }
    }

    @NonNull
    public static CollectionPagerBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged as activity_collection's marker throws instead of being mapped.
        if (!"layout/activity_collection_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CollectionPagerBinding(bindingComponent, root);
    }
}
