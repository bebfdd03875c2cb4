/*
 * Holds typed references to the views of the pre-start live detail layout and keeps its three
 * included layouts in step with it. The constructor maps the inflated tree into an 18-slot array,
 * casts each slot to a field and calls invalidateAll, which marks a rebind as pending.
 * setViewModel stores the presenter and requests a rebind. executeBindings then clears the dirty
 * bit, hands the presenter to the title binding and runs all three included bindings. bind is the
 * entry point for an already inflated view and rejects any view whose tag does not belong to this
 * layout.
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
import com.jalrodex.medicine.presenter.LiveDetailPresenter;

/**
 * Binding for activity_live_no_detail. The live before it starts: detail, teacher, rule, fee, status, count-down and the buy button.
 */
public class LiveDetailBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 18 slots hold the root at 0, the three includes at 1 to 3 and the fourteen id-mapped
        // views at 4 to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // All three includes are children of slot 0. Each layout name is paired by position with
        // its slot and its layout resource, so the three arrays must keep the same length and
        // order.
        sIncludes.setIncludes(0, new String[]{"base_title", "no_network_layout", "empty_layout"}, new int[]{1, 2, 3}, new int[]{R.layout.base_title, R.layout.no_network_layout, R.layout.empty_layout});
        // Maps each view id to its slot in the bindings array. A slot used here must not clash
        // with an include slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.liveNameText, 4);
        sViewsWithIds.put(R.id.liveStatusText, 5);
        sViewsWithIds.put(R.id.liveFeeText, 6);
        sViewsWithIds.put(R.id.countDownLayout, 7);
        sViewsWithIds.put(R.id.hourText, 8);
        sViewsWithIds.put(R.id.minuteText, 9);
        sViewsWithIds.put(R.id.secondText, 10);
        sViewsWithIds.put(R.id.dayCountLayout, 11);
        sViewsWithIds.put(R.id.dayCountText, 12);
        sViewsWithIds.put(R.id.liveDetailText, 13);
        sViewsWithIds.put(R.id.teacherNameText, 14);
        sViewsWithIds.put(R.id.teacherDetailText, 15);
        sViewsWithIds.put(R.id.liveRuleText, 16);
        sViewsWithIds.put(R.id.nowPay, 17);
    }

    @NonNull
    public final BaseTitleBinding baseTitle;
    @NonNull
    public final NoNetworkLayoutBinding noNetLayout;
    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final TextView liveNameText;
    @NonNull
    public final TextView liveStatusText;
    @NonNull
    public final TextView liveFeeText;
    @NonNull
    public final LinearLayout countDownLayout;
    @NonNull
    public final TextView hourText;
    @NonNull
    public final TextView minuteText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final LinearLayout dayCountLayout;
    @NonNull
    public final TextView dayCountText;
    @NonNull
    public final TextView liveDetailText;
    @NonNull
    public final TextView teacherNameText;
    @NonNull
    public final TextView teacherDetailText;
    @NonNull
    public final TextView liveRuleText;
    @NonNull
    public final TextView btnAction;

    @Nullable
    private LiveDetailPresenter viewModel;
    /**
     * Starts with every bit set, so nothing counts as clean before the constructor's invalidateAll
     * narrows it to 1. Bit 1 is the only one this class sets.
     */
    private long dirtyFlags = -1L;

    public LiveDetailBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // setContainedBinding registers each included binding as a child of this one after it is
        // cast out of its slot.
        this.baseTitle = (BaseTitleBinding) bindings[1];
        setContainedBinding(this.baseTitle);
        this.noNetLayout = (NoNetworkLayoutBinding) bindings[2];
        setContainedBinding(this.noNetLayout);
        this.emptyLayout = (EmptyLayoutBinding) bindings[3];
        setContainedBinding(this.emptyLayout);
        this.liveNameText = (TextView) bindings[4];
        this.liveStatusText = (TextView) bindings[5];
        this.liveFeeText = (TextView) bindings[6];
        this.countDownLayout = (LinearLayout) bindings[7];
        this.hourText = (TextView) bindings[8];
        this.minuteText = (TextView) bindings[9];
        this.secondText = (TextView) bindings[10];
        this.dayCountLayout = (LinearLayout) bindings[11];
        this.dayCountText = (TextView) bindings[12];
        this.liveDetailText = (TextView) bindings[13];
        this.teacherNameText = (TextView) bindings[14];
        this.teacherDetailText = (TextView) bindings[15];
        this.liveRuleText = (TextView) bindings[16];
        this.btnAction = (TextView) bindings[17];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above, after mapping. This line stores the
        // binding itself on the root so it can be found from the view later.
        setRootTag(root);
        // Marks everything dirty, so the first pass is a full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The included bindings are invalidated too, so a full rebind also refreshes the title,
        // no-network and empty views.
        baseTitle.invalidateAll();
        noNetLayout.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own dirty bits are checked first. Only when they are clean does the
            // answer depend on the included bindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return baseTitle.hasPendingBindings() || noNetLayout.hasPendingBindings() || emptyLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the only variable id this layout accepts; any other id returns false, so the
        // caller can tell it was not handled here. A non-presenter object passed with id 17 fails
        // the cast.
        if (variableId == 17) {
            setViewModel((LiveDetailPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LiveDetailPresenter viewModel) {
        // The field is written outside the lock; only the flag update is synchronized.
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
        final LiveDetailPresenter viewModel;
        // Reading the presenter and clearing the flags under one lock means a setViewModel that
        // arrives afterwards sets the bit again and schedules another pass, rather than being
        // lost.
        synchronized (this) {
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // The title binding gets the presenter before its bindings run, so it shows it in this
        // same pass. A null presenter is passed on unchanged.
        baseTitle.setViewModel(viewModel);
        executeBindingsOn(baseTitle);
        executeBindingsOn(noNetLayout);
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static LiveDetailBinding2 bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout gives it. A view inflated from another layout
        // carries a different tag, so this throws instead of casting the wrong views.
        if (!"layout/activity_live_no_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveDetailBinding2(bindingComponent, view);
    }
}
