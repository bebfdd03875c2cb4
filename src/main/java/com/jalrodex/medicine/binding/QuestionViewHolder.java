/*
 * Holds the views of one practice-mode question page and carries a ProblemBean item for it. The
 * constructor resolves 26 id-mapped children plus the root from a 27-slot array and marks the
 * binding dirty. setItem and setVariable store the item and request a rebind. executeBindings
 * drains the dirty bits under the lock but writes nothing to any view. bind wraps an already
 * inflated root after checking its layout tag.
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

/**
 * Binding for questions_item, one question page of a paper in practice mode; QuestionsAdpater fills every view.
 */
public class QuestionViewHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Each id maps to the slot its view occupies in the array from mapBindings; adding a view
        // means renumbering here, in the constructor casts and in the slot count 27.
        viewsWithIds.put(R.id.headRow, 1);
        viewsWithIds.put(R.id.typeText, 2);
        viewsWithIds.put(R.id.countText, 3);
        viewsWithIds.put(R.id.menuButton, 4);
        viewsWithIds.put(R.id.tabRow, 5);
        viewsWithIds.put(R.id.firstTab, 6);
        viewsWithIds.put(R.id.secondTab, 7);
        viewsWithIds.put(R.id.contentScroll, 8);
        viewsWithIds.put(R.id.pageColumn, 9);
        viewsWithIds.put(R.id.descriptionText, 10);
        viewsWithIds.put(R.id.titleExtra, 11);
        viewsWithIds.put(R.id.titleText, 12);
        viewsWithIds.put(R.id.optionContainer, 13);
        viewsWithIds.put(R.id.saqAnswerText, 14);
        viewsWithIds.put(R.id.submitButton, 15);
        viewsWithIds.put(R.id.analysisLayout, 16);
        viewsWithIds.put(R.id.resultLabel, 17);
        viewsWithIds.put(R.id.choiceAnswerLayout, 18);
        viewsWithIds.put(R.id.selectedAnswerText, 19);
        viewsWithIds.put(R.id.standardAnswerText, 20);
        viewsWithIds.put(R.id.secondTabContent, 21);
        viewsWithIds.put(R.id.analysisText, 22);
        viewsWithIds.put(R.id.bottomRow, 23);
        viewsWithIds.put(R.id.prevButton, 24);
        viewsWithIds.put(R.id.showAnswerButton, 25);
        viewsWithIds.put(R.id.nextButton, 26);
    }

    @NonNull
    public final LinearLayout headRow;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView menuButton;
    @NonNull
    public final LinearLayout tabRow;
    @NonNull
    public final TextView firstTab;
    @NonNull
    public final TextView secondTab;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final LinearLayout pageColumn;
    @NonNull
    public final TextView descriptionText;
    /**
     * Typed as plain View, so code using it can rely only on View methods.
     */
    @NonNull
    public final View titleExtra;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout optionContainer;
    @NonNull
    public final TextView saqAnswerText;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final LinearLayout analysisLayout;
    @NonNull
    public final TextView resultLabel;
    @NonNull
    public final LinearLayout choiceAnswerLayout;
    @NonNull
    public final TextView selectedAnswerText;
    @NonNull
    public final TextView standardAnswerText;
    @NonNull
    public final LinearLayout secondTabContent;
    @NonNull
    public final TextView analysisText;
    @NonNull
    public final LinearLayout bottomRow;
    @NonNull
    public final TextView prevButton;
    @NonNull
    public final TextView showAnswerButton;
    @NonNull
    public final TextView nextButton;
    @NonNull
    public final LinearLayout contentLayout;
    @Nullable
    private ProblemBean item;

    /**
     * Starts with every bit set; afterwards bit 0x1 marks a new item and 0x2 a full invalidation,
     * and it is changed elsewhere only under synchronized (this).
     */
    private long dirtyFlags = -1L;

    public QuestionViewHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, includes, viewsWithIds);
        this.headRow = (LinearLayout) bindings[1];
        this.typeText = (TextView) bindings[2];
        this.countText = (TextView) bindings[3];
        this.menuButton = (TextView) bindings[4];
        this.tabRow = (LinearLayout) bindings[5];
        this.firstTab = (TextView) bindings[6];
        this.secondTab = (TextView) bindings[7];
        this.contentScroll = (ScrollView) bindings[8];
        this.pageColumn = (LinearLayout) bindings[9];
        this.descriptionText = (TextView) bindings[10];
        this.titleExtra = (View) bindings[11];
        this.titleText = (TextView) bindings[12];
        this.optionContainer = (LinearLayout) bindings[13];
        this.saqAnswerText = (TextView) bindings[14];
        this.submitButton = (TextView) bindings[15];
        this.analysisLayout = (LinearLayout) bindings[16];
        this.resultLabel = (TextView) bindings[17];
        this.choiceAnswerLayout = (LinearLayout) bindings[18];
        this.selectedAnswerText = (TextView) bindings[19];
        this.standardAnswerText = (TextView) bindings[20];
        this.secondTabContent = (LinearLayout) bindings[21];
        this.analysisText = (TextView) bindings[22];
        this.bottomRow = (LinearLayout) bindings[23];
        this.prevButton = (TextView) bindings[24];
        this.showAnswerButton = (TextView) bindings[25];
        this.nextButton = (TextView) bindings[26];
        // contentLayout and root are one object; clearing its tag removes the layout marker, so
        // bind on this root throws afterwards.
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);

        // setRootTag stores this binding on the root view so the framework can find it again from
        // the view.
        setRootTag(root);
        // Starts a first binding pass for the newly built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment discards any pending 0x1 bit, which does not change the outcome because
            // executeBindings handles 0x1 and 0x2 the same way through the mask 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, from construction until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 7 is the only one this layout accepts; other ids return false and leave the
        // item untouched.
        if (7 == variableId) {
            setItem((ProblemBean) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ProblemBean item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about variable 7 first; requestRebind then schedules
        // executeBindings for a later frame instead of running it now.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen in one locked block, so a setItem arriving during this
            // pass keeps its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProblemBean item = this.item;
        // Whether the item changed or everything was invalidated, this pass only consumes the
        // bits; the page's views keep whatever their owner last set.
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }

    @NonNull
    public static QuestionViewHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The inflater marks the root with this tag. A root from another layout, or one already
        // bound, fails here with its current tag in the message.
        if (!"layout/questions_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionViewHolder(bindingComponent, root);
    }
}
