/*
 * Binds the questionslook_item review page: the constructor collects twenty-four named views plus
 * the root by slot and exposes them as public fields. A ProblemBean is attached with setItem, or
 * setVariable with id 7; this sets dirty bit 0x1, announces variable 7 and requests a rebind.
 * invalidateAll sets bit 0x2, and executeBindings reads and clears the flags under a lock on the
 * binding. The item is never observed, so nothing changes the flags except setItem, invalidateAll
 * and executeBindings.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.ProblemBean;
import com.jalrodex.medicine.tools.widget.StarBar;

/**
 * Binding for questionslook_item, one question page of a paper in review mode; QuestionsLookAdpater fills every view.
 */
public class QuestionLookBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // No included layouts.
        includes = null;
        // Slots 1 to 24 in mapping order, with the root at slot 0. Each slot is cast to its
        // field's type in the constructor, so a view whose layout type differs throws
        // ClassCastException when the binding is created.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.headRow, 1);
        viewsWithIds.put(R.id.questionTypeText, 2);
        viewsWithIds.put(R.id.progressText, 3);
        viewsWithIds.put(R.id.tabRow, 4);
        viewsWithIds.put(R.id.firstTab, 5);
        viewsWithIds.put(R.id.secondTab, 6);
        viewsWithIds.put(R.id.scrollContainer, 7);
        viewsWithIds.put(R.id.pageColumn, 8);
        viewsWithIds.put(R.id.descriptionText, 9);
        viewsWithIds.put(R.id.descriptionDivider, 10);
        viewsWithIds.put(R.id.titleText, 11);
        viewsWithIds.put(R.id.titleDivider, 12);
        viewsWithIds.put(R.id.optionsLayout, 13);
        viewsWithIds.put(R.id.hiddenPanel, 14);
        viewsWithIds.put(R.id.shownPanel, 15);
        viewsWithIds.put(R.id.answerLayout, 16);
        viewsWithIds.put(R.id.answerText, 17);
        viewsWithIds.put(R.id.statisticsText, 18);
        viewsWithIds.put(R.id.difficultyStars, 19);
        viewsWithIds.put(R.id.secondTabContent, 20);
        viewsWithIds.put(R.id.analysisText, 21);
        viewsWithIds.put(R.id.bottomRow, 22);
        viewsWithIds.put(R.id.previousButton, 23);
        viewsWithIds.put(R.id.nextButton, 24);
    }

    @NonNull
    public final LinearLayout headRow;
    @NonNull
    public final TextView questionTypeText;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final LinearLayout tabRow;
    @NonNull
    public final TextView firstTab;
    @NonNull
    public final TextView secondTab;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final LinearLayout pageColumn;
    @NonNull
    public final TextView descriptionText;
    /**
     * Typed only as View, so any view class in the layout is accepted for this slot.
     */
    @NonNull
    public final View descriptionDivider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View titleDivider;
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final LinearLayout hiddenPanel;
    @NonNull
    public final LinearLayout shownPanel;
    @NonNull
    public final LinearLayout answerLayout;
    @NonNull
    public final TextView answerText;
    @NonNull
    public final TextView statisticsText;
    /**
     * Must be the app's StarBar widget in the layout for the cast to succeed.
     */
    @NonNull
    public final StarBar difficultyStars;
    @NonNull
    public final LinearLayout secondTabContent;
    @NonNull
    public final TextView analysisText;
    @NonNull
    public final LinearLayout bottomRow;
    @NonNull
    public final TextView previousButton;
    @NonNull
    public final TextView nextButton;
    /**
     * The root layout from slot 0.
     */
    @NonNull
    public final LinearLayout contentRoot;
    /**
     * Not registered for observation; edits inside the bean need setItem or invalidateAll to mark
     * the binding dirty.
     */
    @Nullable
    private ProblemBean item;

    /**
     * Bit 0x1 is a new item and bit 0x2 is invalidateAll; -1 starts with every bit set.
     */
    private long dirtyFlags = -1L;

    public QuestionLookBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable-field slot; setItem registers nothing in it.
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, includes, viewsWithIds);
        this.headRow = (LinearLayout) bindings[1];
        this.questionTypeText = (TextView) bindings[2];
        this.progressText = (TextView) bindings[3];
        this.tabRow = (LinearLayout) bindings[4];
        this.firstTab = (TextView) bindings[5];
        this.secondTab = (TextView) bindings[6];
        this.scrollContainer = (ScrollView) bindings[7];
        this.pageColumn = (LinearLayout) bindings[8];
        this.descriptionText = (TextView) bindings[9];
        this.descriptionDivider = (View) bindings[10];
        this.titleText = (TextView) bindings[11];
        this.titleDivider = (View) bindings[12];
        this.optionsLayout = (LinearLayout) bindings[13];
        this.hiddenPanel = (LinearLayout) bindings[14];
        this.shownPanel = (LinearLayout) bindings[15];
        this.answerLayout = (LinearLayout) bindings[16];
        this.answerText = (TextView) bindings[17];
        this.statisticsText = (TextView) bindings[18];
        this.difficultyStars = (StarBar) bindings[19];
        this.secondTabContent = (LinearLayout) bindings[20];
        this.analysisText = (TextView) bindings[21];
        this.bottomRow = (LinearLayout) bindings[22];
        this.previousButton = (TextView) bindings[23];
        this.nextButton = (TextView) bindings[24];
        this.contentRoot = (LinearLayout) bindings[0];
        // Clears the plain layout tag, so a second bind() on this root throws.
        this.contentRoot.setTag(null);

        // Stores the binding on the root under the data-binding key.
        setRootTag(root);
        // Schedules the first pass once the fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: 0x2 replaces any pending 0x1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings zeroes the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 7 is the item variable id; other ids return false as unhandled.
        if (7 == variableId) {
            setItem((ProblemBean) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ProblemBean item) {
        // Stored without updateRegistration, so no field-change callbacks arrive for this bean.
        this.item = item;
        synchronized (this) {
            // OR preserves a pending 0x2.
            dirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its item variable changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing under the lock means a setItem during the pass sets a new bit and
        // leaves the binding pending.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProblemBean item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static QuestionLookBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for questionslook_item is accepted; any other tag, or null, throws.
        if (!"layout/questionslook_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionLookBinding(bindingComponent, root);
    }
}
