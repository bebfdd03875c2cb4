/*
 * Binds tab_practice: a title TextView, an XRecyclerView and two included layouts, an empty state
 * and a no-network state, each held as a contained child binding. A ChapterPresenter2 is
 * registered at observable slot 0. A new presenter or a change it reports sets dirty bit 0x1,
 * while invalidateAll sets 0x2. Invalidation and pending checks cascade to both children, and
 * every pass of executeBindings also runs the children's pending bindings, so the included layouts
 * refresh on this binding's schedule.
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
import com.jalrodex.medicine.presenter.ChapterPresenter2;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;

/**
 * Binding for tab_practice, the practice list of the question-bank tab.
 */
public class PracticeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Five slots, as in mapBindings: the root at 0, empty_layout at 1 and no_network_layout at
        // 2, both included directly under the root, then titleText at 3 and recyclerView at 4.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"empty_layout", "no_network_layout"}, new int[]{1, 2}, new int[]{R.layout.empty_layout, R.layout.no_network_layout});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.titleText, 3);
        viewsWithIds.put(R.id.recyclerView, 4);
    }

    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final NoNetworkLayoutBinding noNetworkLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private ChapterPresenter2 viewModel;

    private long dirtyFlags = -1L;

    public PracticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves room for three observable fields; setViewModel registers slot 0.
        super(bindingComponent, root, 3);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.emptyLayout = (EmptyLayoutBinding) bindings[1];
        // Attaching each child as it is read makes its own rebind requests go through this
        // binding.
        setContainedBinding(this.emptyLayout);
        this.noNetworkLayout = (NoNetworkLayoutBinding) bindings[2];
        setContainedBinding(this.noNetworkLayout);
        this.titleText = (TextView) bindings[3];
        this.recyclerView = (XRecyclerView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Both children are invalidated before the request, so one scheduled pass refreshes all
        // three bindings.
        emptyLayout.invalidateAll();
        noNetworkLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first, then each child in turn; any one with
        // pending work makes the answer true.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (noNetworkLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (17 == variableId) {
            setViewModel((ChapterPresenter2) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ChapterPresenter2 viewModel) {
        // Slot 0 now listens to this presenter, so its property events reach onFieldChange with
        // localFieldId 0.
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
        // Field 0 is the view model: a change of baseTilte (3) or of everything (0) rebinds.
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
            // Taken and cleared under the lock, so a change during the pass sets a bit for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ChapterPresenter2 viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
        }
        // The children run on every pass, whatever this binding's own flags were.
        executeBindingsOn(emptyLayout);
        executeBindingsOn(noNetworkLayout);
    }

    @NonNull
    public static PracticeBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root with the tab_practice tag is accepted; any other tag throws.
        if (!"layout/tab_practice_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PracticeBinding(bindingComponent, root);
    }
}
