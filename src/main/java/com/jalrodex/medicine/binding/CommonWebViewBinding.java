/*
 * Binds the web page screen: two included layouts, the title bar and the no-network page, plus the
 * collect mark and the web view. invalidateAll and hasPendingBindings pass through to both
 * included bindings, and executeBindings ends by running theirs, so all three refresh together.
 * setViewModel registers the presenter as observed field 0; a new presenter sets bit 1, its
 * property changes set bit 2, and an invalidation sets bit 8. executeBindings writes the title,
 * the button visibility and the collect icon, and wires the collect click.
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
import com.jalrodex.medicine.presenter.NewsDetailPresenter;
import com.jalrodex.medicine.tools.widget.ProgressWebView;

/**
 * The web page screen: title (back, share), the collect mark of a news page, the page and the no-network page.
 */
public class CommonWebViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The two included layouts take slots 3 and 4, after the id-mapped views in slots 1 and 2,
        // with the root in slot 0; mapBindings places their bindings in those slots.
        sIncludes.setIncludes(0, new String[]{"base_title", "no_network_layout"}, new int[]{3, 4}, new int[]{R.layout.base_title, R.layout.no_network_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvCollect, 1);
        sViewsWithIds.put(R.id.webView, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvCollect;
    @NonNull
    public final ProgressWebView webView;
    @NonNull
    public final BaseTitleBinding titleBar;
    @NonNull
    public final NoNetworkLayoutBinding noNetwork;
    @Nullable
    private NewsDetailPresenter viewModel;
    /**
     * Bit 1 marks a new presenter, bit 2 a presenter property change, and bit 8 a full
     * invalidation.
     */
    private long dirtyFlags = -1L;

    public CommonWebViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCollect = (TextView) bindings[1];
        this.webView = (ProgressWebView) bindings[2];
        this.titleBar = (BaseTitleBinding) bindings[3];
        setContainedBinding(this.titleBar);
        this.noNetwork = (NoNetworkLayoutBinding) bindings[4];
        setContainedBinding(this.noNetwork);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        // Both includes are invalidated too, so their own views are rebound along with this one.
        titleBar.invalidateAll();
        noNetwork.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending for the whole screen.
        return titleBar.hasPendingBindings() || noNetwork.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                // The cast throws ClassCastException for a value under id 17 that is not a
                // NewsDetailPresenter.
                setViewModel((NewsDetailPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable NewsDetailPresenter viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            synchronized (this) {
                // Bit 2 is kept apart from setViewModel's bit 1, so executeBindings can refresh
                // values without wiring the click handler again.
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final NewsDetailPresenter viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
            tvCollect.setVisibility(viewModel.newsId == null ? View.GONE : View.VISIBLE);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(0, 0, viewModel.isCollect ? R.mipmap.icon_already_collected : R.mipmap.icon_collection, 0);
        }
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.doCollect();
                }
            });
        }
        // The includes run their pending bindings after this binding writes into titleBar's views,
        // so each pass also applies their own pending values.
        executeBindingsOn(titleBar);
        executeBindingsOn(noNetwork);
    }

    @NonNull
    public static CommonWebViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not activity_webview's marker throws a RuntimeException.
        if (!"layout/activity_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonWebViewBinding(bindingComponent, view);
    }
}
