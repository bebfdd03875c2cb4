/*
 * Binds activity_problem_end, a result page with an included base_title, a practice-result block
 * and a paper-result block, to a BaseViewModel and a PaperStatistics. The view model is registered
 * at observable slot 0 and passed on to the title binding. The statistics are a plain field, set
 * only through setStatistics and not through setVariable. Either setter, or a field change
 * accepted by onFieldChange, sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings then
 * pushes the view model to the title, writes the four statistics numbers when statistics are
 * present and runs the title's own bindings.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.PaperStatistics;
import library.base.BaseViewModel;

/**
 * Binding for activity_problem_end, the result page of a chapter practice (accuracy, per-type and trend rows) and of a paper (statistics: score, right/wrong/undone counts, per-type rows).
 */
public class ProblemEndBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Sixteen slots: the root at 0, the base_title include at 1, and the id-mapped views at 2
        // to 15, matching the casts in the constructor.
        includes = new ViewDataBinding.IncludedLayouts(16);
        includes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.commentRow, 2);
        viewsWithIds.put(R.id.expressionImage, 3);
        viewsWithIds.put(R.id.commentText, 4);
        viewsWithIds.put(R.id.practiceResult, 5);
        viewsWithIds.put(R.id.tvAccuracy, 6);
        viewsWithIds.put(R.id.titleList, 7);
        viewsWithIds.put(R.id.upList, 8);
        viewsWithIds.put(R.id.paperResult, 9);
        viewsWithIds.put(R.id.scoreText, 10);
        viewsWithIds.put(R.id.detailLayout, 11);
        viewsWithIds.put(R.id.rightText, 12);
        viewsWithIds.put(R.id.errorText, 13);
        viewsWithIds.put(R.id.undoText, 14);
        viewsWithIds.put(R.id.typeList, 15);
    }

    @NonNull
    public final BaseTitleBinding titleLayout;
    @NonNull
    public final LinearLayout commentRow;
    @NonNull
    public final ImageView expressionImage;
    @NonNull
    public final TextView commentText;
    @NonNull
    public final LinearLayout practiceResult;
    @NonNull
    public final TextView tvAccuracy;
    @NonNull
    public final ListView titleList;
    @NonNull
    public final ListView upList;
    @NonNull
    public final LinearLayout paperResult;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView undoText;
    @NonNull
    public final ListView typeList;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private BaseViewModel viewModel;
    @Nullable
    private PaperStatistics statistics;

    /**
     * Both setters share this field. Bit 0x1 does not record whether the view model or the
     * statistics changed, so a pass rewrites both.
     */
    private long dirtyFlags = -1L;

    public ProblemEndBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots are reserved; only slot 0 is registered, by setViewModel.
        super(bindingComponent, root, 2);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewsWithIds);
        this.titleLayout = (BaseTitleBinding) bindings[1];
        // The title binding becomes a child, so its rebinds are driven from this binding.
        setContainedBinding(this.titleLayout);
        this.commentRow = (LinearLayout) bindings[2];
        this.expressionImage = (ImageView) bindings[3];
        this.commentText = (TextView) bindings[4];
        this.practiceResult = (LinearLayout) bindings[5];
        this.tvAccuracy = (TextView) bindings[6];
        this.titleList = (ListView) bindings[7];
        this.upList = (ListView) bindings[8];
        this.paperResult = (LinearLayout) bindings[9];
        this.scoreText = (TextView) bindings[10];
        this.detailLayout = (LinearLayout) bindings[11];
        this.rightText = (TextView) bindings[12];
        this.errorText = (TextView) bindings[13];
        this.undoText = (TextView) bindings[14];
        this.typeList = (ListView) bindings[15];
        this.rootLayout = (LinearLayout) bindings[0];
        // Once the layout tag is cleared, bind refuses this root from then on.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The child is invalidated first, so the same scheduled pass redraws the title.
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
        // Only the view model has a variable id here; the statistics can be set only through
        // setStatistics.
        if (17 == variableId) {
            setViewModel((BaseViewModel) variable);
            return true;
        }
        return false;
    }

    public void setStatistics(@Nullable PaperStatistics statistics) {
        // No listener is registered for the statistics, so changes inside the object show only
        // after another setStatistics or invalidateAll.
        this.statistics = statistics;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Unlike setViewModel, no notifyPropertyChanged follows, so observers of this binding are
        // not told of the new statistics.
        super.requestRebind();
    }

    public void setViewModel(@Nullable BaseViewModel viewModel) {
        // Registering at slot 0 ties the view model's property events to onFieldChange with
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
            // Flags are taken and cleared under the lock, so hasPendingBindings turns false once
            // the pass starts.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BaseViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            // The title receives the view model on every dirty pass, null included.
            this.titleLayout.setViewModel(viewModel);
            // With no statistics, the four TextViews keep their previous text.
            if (statistics != null) {
                // Concatenating with an empty string turns each value into its string form; for
                // example, an int right count of 12 becomes the text 12.
                TextViewBindingAdapter.setText(this.scoreText, statistics.getTotalScore() + "");
                TextViewBindingAdapter.setText(this.rightText, statistics.getRightNum() + "");
                TextViewBindingAdapter.setText(this.errorText, statistics.getErrorNum() + "");
                TextViewBindingAdapter.setText(this.undoText, statistics.getUndoNum() + "");
            }
        }
        // The title's bindings run on every pass, whether or not this binding's own bits were set.
        executeBindingsOn(titleLayout);
    }

    @NonNull
    public static ProblemEndBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_problem_end_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProblemEndBinding(bindingComponent, root);
    }
}
