/*
 * Binds the problem_item question page: the constructor collects twenty-nine named views plus the
 * root by slot. Callers reach the views through the public fields. A ProblemBean can be attached
 * with setItem, or setVariable with id 7, which sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings reads and clears the flags under a lock on the
 * binding, and the same lock guards them in every other method. The item is never registered for
 * observation, so only setItem or invalidateAll marks the binding dirty.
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
 * Binding for problem_item, one question page of the answering page; ProblemAdpater fills every view.
 */
public class ProblemViewHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // No included layouts, so slot 1 onward holds plain views.
        includes = null;
        // Slots run from 1 to 29 in the order the views are mapped, and the root takes slot 0.
        // Each slot is cast in the constructor to its field's type, so changing a view's type in
        // the layout without changing the cast throws ClassCastException at construction.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.headRow, 1);
        viewsWithIds.put(R.id.typeView, 2);
        viewsWithIds.put(R.id.progressView, 3);
        viewsWithIds.put(R.id.collectButton, 4);
        viewsWithIds.put(R.id.tabRow, 5);
        viewsWithIds.put(R.id.tabQuestion, 6);
        viewsWithIds.put(R.id.tabAnalysis, 7);
        viewsWithIds.put(R.id.parentView, 8);
        viewsWithIds.put(R.id.pageColumn, 9);
        viewsWithIds.put(R.id.bigTitleView, 10);
        viewsWithIds.put(R.id.titleView, 11);
        viewsWithIds.put(R.id.choiceContent, 12);
        viewsWithIds.put(R.id.optionsContainer, 13);
        viewsWithIds.put(R.id.multiSubmitButton, 14);
        viewsWithIds.put(R.id.saqContent, 15);
        viewsWithIds.put(R.id.saqAnswerView, 16);
        viewsWithIds.put(R.id.answerLayout, 17);
        viewsWithIds.put(R.id.answerStatusView, 18);
        viewsWithIds.put(R.id.answerRow, 19);
        viewsWithIds.put(R.id.yourAnswerView, 20);
        viewsWithIds.put(R.id.correctAnswerView, 21);
        viewsWithIds.put(R.id.statsView, 22);
        viewsWithIds.put(R.id.difficultyBar, 23);
        viewsWithIds.put(R.id.analysisPanel, 24);
        viewsWithIds.put(R.id.analysisView, 25);
        viewsWithIds.put(R.id.bottomBar, 26);
        viewsWithIds.put(R.id.prevButton, 27);
        viewsWithIds.put(R.id.submitButton, 28);
        viewsWithIds.put(R.id.reportButton, 29);
    }

    @NonNull
    public final LinearLayout headRow;
    @NonNull
    public final TextView typeView;
    @NonNull
    public final TextView progressView;
    @NonNull
    public final TextView collectButton;
    @NonNull
    public final LinearLayout tabRow;
    @NonNull
    public final TextView tabQuestion;
    @NonNull
    public final TextView tabAnalysis;
    @NonNull
    public final ScrollView parentView;
    @NonNull
    public final LinearLayout pageColumn;
    @NonNull
    public final TextView bigTitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout choiceContent;
    @NonNull
    public final LinearLayout optionsContainer;
    @NonNull
    public final TextView multiSubmitButton;
    @NonNull
    public final LinearLayout saqContent;
    @NonNull
    public final TextView saqAnswerView;
    @NonNull
    public final LinearLayout answerLayout;
    @NonNull
    public final TextView answerStatusView;
    @NonNull
    public final LinearLayout answerRow;
    @NonNull
    public final TextView yourAnswerView;
    @NonNull
    public final TextView correctAnswerView;
    @NonNull
    public final TextView statsView;
    /**
     * Typed as the app's StarBar widget; the layout view behind difficultyBar must be that class
     * for the cast to succeed.
     */
    @NonNull
    public final StarBar difficultyBar;
    @NonNull
    public final LinearLayout analysisPanel;
    @NonNull
    public final TextView analysisView;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TextView prevButton;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final TextView reportButton;
    /**
     * The root layout from slot 0.
     */
    @NonNull
    public final LinearLayout contentView;
    /**
     * Set only through setItem; it is not observed, so edits inside the bean do not mark this
     * binding dirty.
     */
    @Nullable
    private ProblemBean item;

    /**
     * Bit 0x1 means a new item and bit 0x2 means invalidateAll; -1 starts with every bit set.
     */
    private long dirtyFlags = -1L;

    public ProblemViewHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable-field slot, although setItem registers nothing in it.
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 30, includes, viewsWithIds);
        this.headRow = (LinearLayout) bindings[1];
        this.typeView = (TextView) bindings[2];
        this.progressView = (TextView) bindings[3];
        this.collectButton = (TextView) bindings[4];
        this.tabRow = (LinearLayout) bindings[5];
        this.tabQuestion = (TextView) bindings[6];
        this.tabAnalysis = (TextView) bindings[7];
        this.parentView = (ScrollView) bindings[8];
        this.pageColumn = (LinearLayout) bindings[9];
        this.bigTitleView = (TextView) bindings[10];
        this.titleView = (TextView) bindings[11];
        this.choiceContent = (LinearLayout) bindings[12];
        this.optionsContainer = (LinearLayout) bindings[13];
        this.multiSubmitButton = (TextView) bindings[14];
        this.saqContent = (LinearLayout) bindings[15];
        this.saqAnswerView = (TextView) bindings[16];
        this.answerLayout = (LinearLayout) bindings[17];
        this.answerStatusView = (TextView) bindings[18];
        this.answerRow = (LinearLayout) bindings[19];
        this.yourAnswerView = (TextView) bindings[20];
        this.correctAnswerView = (TextView) bindings[21];
        this.statsView = (TextView) bindings[22];
        this.difficultyBar = (StarBar) bindings[23];
        this.analysisPanel = (LinearLayout) bindings[24];
        this.analysisView = (TextView) bindings[25];
        this.bottomBar = (LinearLayout) bindings[26];
        this.prevButton = (TextView) bindings[27];
        this.submitButton = (TextView) bindings[28];
        this.reportButton = (TextView) bindings[29];
        this.contentView = (LinearLayout) bindings[0];
        // Clears the root's plain layout tag, so a second bind() on this root fails its tag check.
        this.contentView.setTag(null);

        // Stores the binding on the root under the data-binding key.
        setRootTag(root);
        // Schedules the first pass right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR, so a pending 0x1 is replaced by 0x2.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 7 is the item variable id; any other id returns false as unhandled.
        if (7 == variableId) {
            setItem((ProblemBean) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ProblemBean item) {
        // Stores the item without updateRegistration, so no field-change events come from it.
        this.item = item;
        synchronized (this) {
            // OR keeps a pending 0x2.
            dirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its item variable changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so hasPendingBindings returns false after the pass
        // and a change during the pass sets fresh bits.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProblemBean item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static ProblemViewHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for problem_item is accepted; any other tag, or null, throws.
        if (!"layout/problem_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProblemViewHolder(bindingComponent, root);
    }
}
