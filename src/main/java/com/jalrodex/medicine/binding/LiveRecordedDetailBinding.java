/*
 * Holds typed references to the views of the recorded-lecture layout, including a video player, a
 * chat list and a web view, plus two included layouts for the no-network and empty states. The
 * constructor maps the tree into a 22-slot array and calls invalidateAll. setViewModel stores the
 * presenter and requests a rebind. executeBindings clears the dirty bit and runs the two included
 * bindings, so the view fields are filled by whatever code holds them rather than by expressions
 * here. bind accepts only a root that carries this layout's tag.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.jzvd.JzVideoPlayerStandard;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.LiveRecordedPresenter;
import com.jalrodex.medicine.tools.widget.ZanView;

/**
 * Binding for activity_live_record_detail. The recorded lecture: player, detail, the chat replay, download, likes and buy.
 */
public class LiveRecordedDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 22 slots hold the root at 0, the includes at 1 and 2, and nineteen id-mapped views
        // at 3 to 21.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // Both included layouts sit under slot 0. Names, slots and layout resources are paired by
        // position, so the arrays must stay aligned.
        sIncludes.setIncludes(0, new String[]{"no_network_layout", "empty_layout"}, new int[]{1, 2}, new int[]{R.layout.no_network_layout, R.layout.empty_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayer, 3);
        sViewsWithIds.put(R.id.recordName, 4);
        sViewsWithIds.put(R.id.teacherName, 5);
        sViewsWithIds.put(R.id.teacherDetail, 6);
        sViewsWithIds.put(R.id.priceText, 7);
        sViewsWithIds.put(R.id.layoutPaid, 8);
        sViewsWithIds.put(R.id.layoutPaidExtra, 9);
        // The view with id downLoad goes to slot 10, which the constructor exposes as btnAction, a
        // LinearLayout.
        sViewsWithIds.put(R.id.downLoad, 10);
        sViewsWithIds.put(R.id.downloadIcon, 11);
        sViewsWithIds.put(R.id.downloadText, 12);
        // Slot 13, from id imageLock, is exposed as the ImageView btnBuy.
        sViewsWithIds.put(R.id.imageLock, 13);
        sViewsWithIds.put(R.id.zanView, 14);
        sViewsWithIds.put(R.id.zanCountText, 15);
        sViewsWithIds.put(R.id.imgZanLayout, 16);
        sViewsWithIds.put(R.id.lockLayout, 17);
        sViewsWithIds.put(R.id.chatLayout, 18);
        sViewsWithIds.put(R.id.lvChat, 19);
        sViewsWithIds.put(R.id.toBottom, 20);
        sViewsWithIds.put(R.id.webView, 21);
    }

    @NonNull
    public final NoNetworkLayoutBinding layoutNoNet;
    @NonNull
    public final EmptyLayoutBinding emptyLayout;
    @NonNull
    public final JzVideoPlayerStandard videoPlayer;
    @NonNull
    public final TextView recordName;
    @NonNull
    public final TextView teacherName;
    @NonNull
    public final TextView teacherDetail;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final LinearLayout layoutPaid;
    @NonNull
    public final LinearLayout layoutPaidExtra;
    @NonNull
    public final LinearLayout btnAction;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final TextView downloadText;
    @NonNull
    public final ImageView btnBuy;
    @NonNull
    public final ZanView zanView;
    @NonNull
    public final TextView zanCountText;
    @NonNull
    public final LinearLayout imgZanLayout;
    @NonNull
    public final LinearLayout lockLayout;
    @NonNull
    public final LinearLayout chatLayout;
    @NonNull
    public final ListView lvChat;
    @NonNull
    public final TextView toBottom;
    @NonNull
    public final WebView webView;

    @Nullable
    private LiveRecordedPresenter viewModel;
    /**
     * Every bit stays set until the constructor's invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public LiveRecordedDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.layoutNoNet = (NoNetworkLayoutBinding) bindings[1];
        setContainedBinding(this.layoutNoNet);
        this.emptyLayout = (EmptyLayoutBinding) bindings[2];
        setContainedBinding(this.emptyLayout);
        // Slot 3 is cast to the video library's player class. The layout must declare that type
        // there, or the cast throws.
        this.videoPlayer = (JzVideoPlayerStandard) bindings[3];
        this.recordName = (TextView) bindings[4];
        this.teacherName = (TextView) bindings[5];
        this.teacherDetail = (TextView) bindings[6];
        this.priceText = (TextView) bindings[7];
        this.layoutPaid = (LinearLayout) bindings[8];
        this.layoutPaidExtra = (LinearLayout) bindings[9];
        // Field names follow the casts, not the ids: slot 10 comes from downLoad and becomes
        // btnAction.
        this.btnAction = (LinearLayout) bindings[10];
        this.downloadIcon = (ImageView) bindings[11];
        this.downloadText = (TextView) bindings[12];
        this.btnBuy = (ImageView) bindings[13];
        this.zanView = (ZanView) bindings[14];
        this.zanCountText = (TextView) bindings[15];
        this.imgZanLayout = (LinearLayout) bindings[16];
        this.lockLayout = (LinearLayout) bindings[17];
        this.chatLayout = (LinearLayout) bindings[18];
        this.lvChat = (ListView) bindings[19];
        this.toBottom = (TextView) bindings[20];
        this.webView = (WebView) bindings[21];
        ((View) bindings[0]).setTag(null);
        // After the root's layout tag is cleared, the binding is stored on the root so it can be
        // found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // A full invalidation also marks both included layouts dirty, so their views are rebound
        // in the next pass.
        layoutNoNet.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either included layout still has some, even when this binding's
        // own flag is clear.
        return layoutNoNet.hasPendingBindings() || emptyLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is accepted. Any other id returns false, so the caller knows it was not
        // handled.
        if (variableId == 17) {
            setViewModel((LiveRecordedPresenter) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable LiveRecordedPresenter viewModel) {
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
        final LiveRecordedPresenter viewModel;
        synchronized (this) {
            // Clearing the flags inside the lock means a later setViewModel marks the binding
            // dirty again and schedules another pass.
            dirtyFlags = 0;
            viewModel = this.viewModel;
        }
        // The included bindings are run from here, so they rebind in the same pass as this one.
        executeBindingsOn(layoutNoNet);
        executeBindingsOn(emptyLayout);
    }

    @NonNull
    public static LiveRecordedDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root with a different tag throws, and the message names the tag it found.
        if (!"layout/activity_live_record_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveRecordedDetailBinding(bindingComponent, view);
    }
}
