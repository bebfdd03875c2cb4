/*
 * Binds the practice-mode paper screen, whose title bar is laid out inline rather than included,
 * so every view is a plain field and there is no child binding. The SubjectPaperPresenter is the
 * single variable. setViewModel registers it as observed field 0, and changes it reports through
 * onFieldChange set the same 0x1 bit as a new presenter. executeBindings is the only place a view
 * gets wired: it attaches the hand-in button's click handler when the presenter bit or the
 * invalidate-all bit is set. The back and font buttons are not wired here.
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
import com.jalrodex.medicine.presenter.SubjectPaperPresenter;

/**
 * Binding for activity_questions, a paper in practice mode: title, question pager, empty view and hand-in bar.
 */
public class ActivityQuestionsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // With no includes, mapBindings takes its slots from the id table alone.
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Eleven slots in all: the root at 0, then ids 1 to 10 in layout order.
        viewsWithIds.put(R.id.questionsTitle, 1);
        viewsWithIds.put(R.id.backButton, 2);
        viewsWithIds.put(R.id.tvTitle, 3);
        viewsWithIds.put(R.id.fontButton, 4);
        viewsWithIds.put(R.id.viewPager, 5);
        viewsWithIds.put(R.id.emptyLayout, 6);
        viewsWithIds.put(R.id.emptyImage, 7);
        viewsWithIds.put(R.id.tvEmpty, 8);
        viewsWithIds.put(R.id.bottomBar, 9);
        viewsWithIds.put(R.id.handInButton, 10);
    }

    @NonNull
    public final LinearLayout questionsTitle;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView fontButton;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TextView handInButton;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private SubjectPaperPresenter viewModel;

    /**
     * All bits are set until invalidateAll reduces it to 0x2.
     */
    private long dirtyFlags = -1L;

    public ActivityQuestionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed-field slot, used by the presenter at index 0.
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.questionsTitle = (LinearLayout) bindings[1];
        this.backButton = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        this.fontButton = (TextView) bindings[4];
        this.viewPager = (ViewPager) bindings[5];
        this.emptyLayout = (LinearLayout) bindings[6];
        this.emptyImage = (ImageView) bindings[7];
        this.tvEmpty = (TextView) bindings[8];
        this.bottomBar = (LinearLayout) bindings[9];
        this.handInButton = (TextView) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is set: the full-rebind bit, which executeBindings treats like a presenter
            // change.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // With no included bindings, only this binding's own flags count.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (17 == variableId) {
            setViewModel((SubjectPaperPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SubjectPaperPresenter viewModel) {
        // Swapping presenters moves the change listener from the old one to the new one; null just
        // removes it.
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
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing under one lock means a change that lands after this point sets
            // a fresh bit and gets its own pass.
            this.dirtyFlags = 0;
        }
        final SubjectPaperPresenter viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no presenter the button keeps whatever listener it already had. Example:
            // invalidateAll with a null presenter gives flags 0x2, the mask passes, but nothing is
            // attached.
            if (viewModel != null) {
                // The lambda captures the local snapshot, so a click calls the presenter that was
                // current during this pass.
                this.handInButton.setOnClickListener(v -> viewModel.showProblemSubmit());
            }
        }
    }

    @NonNull
    public static ActivityQuestionsBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The root's layout tag must name activity_questions; any other view throws.
        if (!"layout/activity_questions_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityQuestionsBinding(bindingComponent, root);
    }
}
