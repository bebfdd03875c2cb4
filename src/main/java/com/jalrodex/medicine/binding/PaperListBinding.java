/*
 * Binds the year-topic layout's views to a YearTopicPresenter and shows the presenter's
 * getBaseTilte() in the title TextView. The constructor maps the tagged views and invalidateAll
 * schedules a first pass. After that, setViewModel or a change reported through onFieldChange sets
 * a dirty bit and asks for a rebind. executeBindings later takes the bits under the lock and
 * writes the text. The two tip views get their own TipLayoutBinding objects and are not attached
 * as contained bindings, so invalidateAll and hasPendingBindings here do not reach them.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.YearTopicPresenter;

/**
 * Binding for the past / mock paper list.
 */
public class PaperListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Each id maps to its slot in the array that mapBindings returns; slot 0 belongs to the
        // root, so the fields below read slots 1 to 5.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.base_title, 1);
        viewsWithIds.put(R.id.contentView, 2);
        viewsWithIds.put(R.id.recyclerView, 3);
        viewsWithIds.put(R.id.noNetView, 4);
        viewsWithIds.put(R.id.emptyView, 5);
    }

    @NonNull
    public final TextView baseTitle;
    @NonNull
    public final View contentView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TipLayoutBinding noNetView;
    @NonNull
    public final TipLayoutBinding emptyView;
    @Nullable
    private YearTopicPresenter viewModel;
    /**
     * Bit 0x1 marks a new or changed presenter and bit 0x2 a full invalidation; the starting value
     * of all ones is replaced by 0x2 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public PaperListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observable slot, the one setViewModel fills with
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.baseTitle = (TextView) bindings[1];
        this.contentView = (View) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.noNetView = TipLayoutBinding.bind((View) bindings[4], bindingComponent);
        this.emptyView = TipLayoutBinding.bind((View) bindings[5], bindingComponent);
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
            setViewModel((YearTopicPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable YearTopicPresenter viewModel) {
        // Registering at slot 0 moves the property listener from any earlier presenter to this
        // one, so its later notifications arrive in onFieldChange with localFieldId 0.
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
        // The flags are copied and cleared under the lock, so a bit set while the views are being
        // written starts another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final YearTopicPresenter viewModel = this.viewModel;
        // Either bit rebinds the title. After construction and setViewModel the flags are 0x2 |
        // 0x1 = 0x3, and 0x3 & 0x3 is non-zero; with a null presenter the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.baseTitle, viewModel != null ? viewModel.getBaseTilte() : null);
        }
    }

    @NonNull
    public static PaperListBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag, null included, throws
        // with the tag in the message.
        if (!"layout/activity_year_topic_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PaperListBinding(bindingComponent, root);
    }
}
