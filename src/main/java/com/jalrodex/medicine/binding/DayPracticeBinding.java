/*
 * Binds the day practice screen: an included base_title, a MagicIndicator and a ViewPager under a
 * root LinearLayout. setViewModel registers the DayPracticePresenter as observed field 0 and marks
 * bit 1, and the presenter's property changes come back through onFieldChange with the same bit.
 * executeBindings passes the presenter down to the included title binding and then runs that
 * binding's own pass. The two bindings are therefore invalidated and checked together, as
 * invalidateAll and hasPendingBindings do.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.DayPracticePresenter;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for activity_day_practice: the seven day tabs over the pager of day lists.
 */
public class DayPracticeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0, the root, includes base_title as binding slot 1; the size 4 matches the four
        // slots used.
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.magicIndicator, 2);
        // magicIndicator and viewPager are found by id into slots 2 and 3.
        viewsWithIds.put(R.id.viewPager, 3);
    }

    @NonNull
    public final BaseTitleBinding titleLayout;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private DayPracticePresenter viewModel;

    /**
     * Bit 1 is the view model and bit 2 is the full invalidation; it holds -1 until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public DayPracticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 local observable field slots; only field 0, the view model, is registered below.
        super(bindingComponent, root, 2);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.titleLayout = (BaseTitleBinding) bindings[1];
        // Links the included title binding to this one so its lifecycle follows this binding.
        setContainedBinding(this.titleLayout);
        this.magicIndicator = (MagicIndicator) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2; the included title is invalidated separately because its own flags
            // lie outside this mask.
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
        // The included title can have pending work even when this binding has none.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 17 is the viewModel variable id.
        if (17 == variableId) {
            setViewModel((DayPracticePresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DayPracticePresenter viewModel) {
        // Moves the field 0 listener to the new presenter, dropping any earlier one; with null no
        // presenter is observed.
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
            // Returning true tells the listener that a rebind is needed; changes of other fields
            // or ids are ignored.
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
        final DayPracticePresenter viewModel = this.viewModel;
        // Mask 3 covers both bits, so a view model change (1) or a full invalidation (2) pushes
        // the presenter, null included, into the title.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleLayout.setViewModel(viewModel);
        }
        // Runs the included binding right away so the title shows the new presenter in this same
        // pass.
        executeBindingsOn(titleLayout);
    }

    @NonNull
    public static DayPracticeBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_day_practice_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new DayPracticeBinding(bindingComponent, root);
    }
}
