/*
 * Binds the problem screen: an included title, a question pager and an empty-state group, with a
 * ProblemPresenter as the bound variable. setViewModel registers the presenter as observed field
 * 0, so its property changes come back through onFieldChange and set the same dirty bit. Two bits
 * are used: 0x1 for a new or changed presenter and 0x2 for invalidateAll. executeBindings forwards
 * the presenter to the title when either bit is set, then runs the title's bindings on every pass.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemPresenter;

/**
 * Binding for activity_problem_layout: title bar, question pager and empty view.
 */
public class ActivityProblemLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Six slots: the root, the title include, then the four views with ids.
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.problemPager, 2);
        viewsWithIds.put(R.id.emptyLayout, 3);
        viewsWithIds.put(R.id.emptyImage, 4);
        viewsWithIds.put(R.id.emptyText, 5);
    }

    @NonNull
    public final BaseTitleBinding titleLayout;
    @NonNull
    public final ViewPager problemPager;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private ProblemPresenter viewModel;

    /**
     * All bits are set until the constructor's invalidateAll leaves just 0x2.
     */
    private long dirtyFlags = -1L;

    public ActivityProblemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves observed-field slots; setViewModel uses slot 0.
        super(bindingComponent, root, 2);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.titleLayout = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        this.problemPager = (ViewPager) bindings[2];
        this.emptyLayout = (LinearLayout) bindings[3];
        this.emptyImage = (ImageView) bindings[4];
        this.emptyText = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit, separate from the presenter bit 0x1; executeBindings
            // tests both through the mask 0x3.
            dirtyFlags = 0x2L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (17 == variableId) {
            setViewModel((ProblemPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProblemPresenter viewModel) {
        // Re-registering moves the change listener from any earlier presenter to this one; passing
        // null just removes it.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 17 changed, then schedules the pass.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the view model: a change of baseTilte (3) or of everything (0) rebinds.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true tells the framework a rebind is needed; any other field id, such as
            // 5, returns false and changes no flags.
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
        final ProblemPresenter viewModel = this.viewModel;
        // Example: after only a presenter property change the flags are 0x1, 0x1 & 0x3 is
        // non-zero, and the title is updated; with no bits set the update is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleLayout.setViewModel(viewModel);
        }
        // Runs even when nothing here was dirty, so the title's own pending changes are still
        // executed.
        executeBindingsOn(titleLayout);
    }

    @NonNull
    public static ActivityProblemLayoutBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_problem_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityProblemLayoutBinding(bindingComponent, root);
    }
}
