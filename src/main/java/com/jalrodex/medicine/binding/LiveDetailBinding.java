/*
 * Binds the activity_live_detail view tree: a JzVideoPlayerStandard, a ZanView with its count text
 * and button, a chat ListView with a toBottom text, and a bottom bar holding an EditText. All of
 * these are found by id, with no includes. A LiveChatFragment can be stored through setViewModel
 * or setVariable(17), which sets bit 0 and schedules a rebind. A binding pass clears the bit and
 * reads the stored value under the lock but writes no view. Each view is therefore reached through
 * its public field.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.jzvd.JzVideoPlayerStandard;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.LiveChatFragment;
import com.jalrodex.medicine.tools.widget.ZanView;

/**
 * Binding for activity_live_detail. The live room: player, likes, the chat list with its new-message tip and the message field.
 */
public class LiveDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayer, 1);
        sViewsWithIds.put(R.id.zanView, 2);
        sViewsWithIds.put(R.id.zanCountText, 3);
        sViewsWithIds.put(R.id.imgZanLayout, 4);
        sViewsWithIds.put(R.id.imgZan, 5);
        sViewsWithIds.put(R.id.lvChat, 6);
        sViewsWithIds.put(R.id.toBottom, 7);
        sViewsWithIds.put(R.id.bottomLayout, 8);
        // The nine id-mapped views fill slots 1 to 9 in this order; slot 0 is the root, giving the
        // ten slots mapped in the constructor.
        sViewsWithIds.put(R.id.etMessage, 9);
    }

    @NonNull
    public final JzVideoPlayerStandard videoPlayer;
    @NonNull
    public final ZanView zanView;
    @NonNull
    public final TextView zanCountText;
    @NonNull
    public final LinearLayout imgZanLayout;
    @NonNull
    public final ImageView imgZan;
    @NonNull
    public final ListView lvChat;
    @NonNull
    public final TextView toBottom;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final EditText etMessage;

    @Nullable
    private LiveChatFragment viewModel;
    /**
     * Only bit 0 is used; -1 keeps a pass pending until invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public LiveDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        // Ten slots: the root and the nine views from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.videoPlayer = (JzVideoPlayerStandard) bindings[1];
        this.zanView = (ZanView) bindings[2];
        this.zanCountText = (TextView) bindings[3];
        this.imgZanLayout = (LinearLayout) bindings[4];
        this.imgZan = (ImageView) bindings[5];
        this.lvChat = (ListView) bindings[6];
        this.toBottom = (TextView) bindings[7];
        this.bottomLayout = (LinearLayout) bindings[8];
        this.etMessage = (EditText) bindings[9];
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the one dirty bit so the scheduled pass runs.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the lock pairs with the locked writes in setViewModel and
            // executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 17 is the only variable; a value of another type makes the cast throw
        // ClassCastException.
        if (variableId == 17) {
            setViewModel((LiveChatFragment) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LiveChatFragment viewModel) {
        // The value is stored before the flag is set, so a pass triggered by this rebind sees the
        // new value.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Several calls before the scheduled pass runs share that one pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final LiveChatFragment viewModel;
        synchronized (this) {
            // The flag is cleared and the value read in one locked step, so a later setViewModel
            // always schedules its own pass.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
    }

    @NonNull
    public static LiveDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an unbound view inflated from activity_live_detail carries this tag.
        if (!"layout/activity_live_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveDetailBinding(bindingComponent, view);
    }
}
