/*
 * Binds one question-type row of a paper result to a QuestionTypeItem, filling the name,
 * correct-count, error-count and accuracy text views. The constructor resolves the children and
 * marks everything dirty. setItem records the item, sets a dirty bit and requests a rebind. The
 * framework later runs executeBindings, which drains the bits under the lock before writing any
 * view. bind wraps an already inflated root after checking its layout tag.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.PaperStatistics.QuestionTypeItem;

/**
 * Binding for item_question_two_end, one question type of a paper result.
 */
public class QuestionTypeHolder extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Slot numbers here must match the array indexes cast in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.nameText, 1);
        viewsWithIds.put(R.id.accuracyLayout, 2);
        viewsWithIds.put(R.id.correctText, 3);
        viewsWithIds.put(R.id.errorText, 4);
        viewsWithIds.put(R.id.accuracyText, 5);
    }

    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout accuracyLayout;
    @NonNull
    public final TextView correctText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView accuracyText;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private QuestionTypeItem item;

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; executeBindings tests both through
     * the mask 0x3.
     */
    private long dirtyFlags = -1L;

    public QuestionTypeHolder(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root; the views follow in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.nameText = (TextView) bindings[1];
        this.accuracyLayout = (LinearLayout) bindings[2];
        this.correctText = (TextView) bindings[3];
        this.errorText = (TextView) bindings[4];
        this.accuracyText = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout tag means a second bind on this same root throws.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false for any id but 7 tells the caller this layout has no such variable.
        if (7 == variableId) {
            setItem((QuestionTypeItem) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable QuestionTypeItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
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
            // Reading and zeroing in one locked step keeps the bit of a concurrent setItem: it
            // either lands in this pass or stays set for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final QuestionTypeItem item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item all four texts become null and the views go blank; otherwise an
            // accuracy of 85 is shown as "85%".
            TextViewBindingAdapter.setText(this.nameText, item == null ? null : item.getQuestionName());
            TextViewBindingAdapter.setText(this.correctText, item == null ? null : item.getCorrectNum());
            TextViewBindingAdapter.setText(this.errorText, item == null ? null : item.getErrorNum());
            TextViewBindingAdapter.setText(this.accuracyText, item == null ? null : item.getAccuracy() + "%");
        }
    }

    @NonNull
    public static QuestionTypeHolder bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails this check, because equals is called on the literal.
        if (!"layout/item_question_two_end_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionTypeHolder(bindingComponent, root);
    }
}
