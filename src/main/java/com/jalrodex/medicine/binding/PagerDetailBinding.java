/*
 * Binds the activity_test_paper_detail screen: the paper name, the scores, the time, a ListView of
 * question types, three mode buttons, and a title bar with its own TitleBarBinding. A
 * PagerDetailPresenter set as view model is observed in field slot 0, and a PagerDetail can be set
 * next to it. Setting either one, or a matching property change of the presenter, sets bit 1 and
 * requests a rebind. executeBindings then wires the three buttons to the presenter's doLook,
 * doTest and doExam, and sets the title bar text from the presenter. When a PagerDetail is
 * present, it also sets the paper name. Nothing is written while the presenter is null.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.PagerDetail;
import com.jalrodex.medicine.presenter.PagerDetailPresenter;

/**
 * Binding for the paper detail: title bar with the favourite button, the scores, the question types and the three mode buttons.
 */
public class PagerDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.paperNameText, 1);
        viewsWithIds.put(R.id.qualifiedScoreText, 2);
        viewsWithIds.put(R.id.totalScoreText, 3);
        viewsWithIds.put(R.id.timeText, 4);
        viewsWithIds.put(R.id.listView, 5);
        viewsWithIds.put(R.id.lookButton, 6);
        viewsWithIds.put(R.id.testButton, 7);
        viewsWithIds.put(R.id.examButton, 8);
        // The title bar is found as a plain view in slot 9 and given its own binding in the
        // constructor, not through an include.
        viewsWithIds.put(R.id.titleBar, 9);
    }

    @NonNull
    public final TextView paperNameText;
    @NonNull
    public final TextView qualifiedScoreText;
    @NonNull
    public final TextView totalScoreText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ListView listView;
    @NonNull
    public final TextView lookButton;
    @NonNull
    public final TextView testButton;
    @NonNull
    public final TextView examButton;
    @NonNull
    public final TitleBarBinding titleBar;
    @Nullable
    private PagerDetailPresenter viewModel;
    @Nullable
    private PagerDetail pagerDetail;
    private long dirtyFlags = -1L;

    public PagerDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // 10 slots: the root and the nine ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.paperNameText = (TextView) bindings[1];
        this.qualifiedScoreText = (TextView) bindings[2];
        this.totalScoreText = (TextView) bindings[3];
        this.timeText = (TextView) bindings[4];
        this.listView = (ListView) bindings[5];
        this.lookButton = (TextView) bindings[6];
        this.testButton = (TextView) bindings[7];
        this.examButton = (TextView) bindings[8];
        // Builds a separate binding for the title bar view; executeBindings below writes that
        // binding's baseTitle directly.
        this.titleBar = TitleBarBinding.bind((View) bindings[9], bindingComponent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit; together with bit 1 it makes up the 0x3 mask tested
            // in executeBindings.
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
            setViewModel((PagerDetailPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PagerDetailPresenter viewModel) {
        // Observes the presenter in slot 0, replacing any earlier one, so its property changes
        // reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces the new value under id 17 to anything observing this binding.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the presenter; 3 is its baseTilte.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
            synchronized (this) {
                // Other property ids return false and set no flag, so they cause no rebind.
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
            // Flags are taken and cleared in one locked step; a change during the pass sets bit 1
            // again and gets its own pass.
            this.dirtyFlags = 0;
        }
        final PagerDetailPresenter viewModel = this.viewModel;
        // Example: after setPagerDetail the flags are 0x1, and 0x1 & 0x3 = 1, so everything below
        // reruns; with a null presenter the pass changes nothing, and earlier listeners stay in
        // place.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // Each lambda captures the local presenter, so a button keeps calling the presenter
            // from this pass until a later pass replaces the listener.
            this.lookButton.setOnClickListener(v -> viewModel.doLook(v));
            this.testButton.setOnClickListener(v -> viewModel.doTest(v));
            this.examButton.setOnClickListener(v -> viewModel.doExam(v));
            TextViewBindingAdapter.setText(this.titleBar.baseTitle, viewModel.getBaseTilte());
            // Only the paper name is taken from PagerDetail here, and only once both the presenter
            // and the detail are set.
            if (pagerDetail != null) {
                TextViewBindingAdapter.setText(this.paperNameText, pagerDetail.getPaperName());
            }
        }
    }

    /**
     * Stores the detail without observing it, so changes inside it show only after the next
     * rebind; unlike setViewModel, it sends no property notification.
     */
    public void setPagerDetail(@Nullable PagerDetail pagerDetail) {
        this.pagerDetail = pagerDetail;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @NonNull
    public static PagerDetailBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout throws before any slot is cast.
        if (!"layout/activity_test_paper_detail_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PagerDetailBinding(bindingComponent, root);
    }
}
