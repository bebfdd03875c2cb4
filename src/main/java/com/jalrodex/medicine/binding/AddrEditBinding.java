/*
 * Binds the address form layout, with name, phone and detail inputs, a region text and an included
 * title binding, to an AddrEditPresenter and an Addr. Setting the presenter sets bit 1, its
 * reported changes set bit 2, setAddr sets bit 4 and invalidateAll sets bit 8. executeBindings
 * clears these bits and, mask by mask, refreshes the title from the presenter, hooks the region
 * click to selectAddr, and fills the four fields from the address. The fields are filled one way
 * only: nothing here copies typed text back into the Addr.
 */
package com.jalrodex.medicine.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.Addr;
import com.jalrodex.medicine.presenter.AddrEditPresenter;

/**
 * Add or edit an address: receiver, phone, region (the picker) and street; save is the title's right button.
 */
public class AddrEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root, 1 to 4 are the form views, and 5 is the included title.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{5}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nameEdit, 1);
        sViewsWithIds.put(R.id.phoneEdit, 2);
        sViewsWithIds.put(R.id.regionText, 3);
        sViewsWithIds.put(R.id.detailEdit, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final TextView regionText;
    @NonNull
    public final EditText detailEdit;
    @NonNull
    public final BaseTitleBinding titleBar;
    @Nullable
    private AddrEditPresenter viewModel;
    @Nullable
    private Addr addr;
    /**
     * Bits: 1 for a new presenter, 2 for a change it reports, 4 for a new address, 8 for
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public AddrEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEdit = (EditText) bindings[1];
        this.phoneEdit = (EditText) bindings[2];
        this.regionText = (TextView) bindings[3];
        this.detailEdit = (EditText) bindings[4];
        this.titleBar = (BaseTitleBinding) bindings[5];
        // Routes the title binding's rebind requests through this binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 8 is in all three masks, 0xB, 0x9 and 0xC, so a full invalidation runs
            // every block.
            dirtyFlags = 8L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is accepted; the address has no id and is set through setAddr.
        switch (variableId) {
            case 17:
                setViewModel((AddrEditPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AddrEditPresenter viewModel) {
        // Observes the presenter as field 0 in place of any earlier one.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setAddr(@Nullable Addr addr) {
        // The address is not observed: later edits to it show only after another setAddr or
        // invalidateAll.
        this.addr = addr;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A property change of the observed variable (baseTilte is 3, 0 is every property).
        if (localFieldId == 0) {
            // Example: a reported change sets 2. Then 2 & 0xB refreshes the title, while 2 & 0x9
            // and 2 & 0xC are 0, so the handler and the address fields are left untouched.
            synchronized (this) {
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
            // Read and cleared under the lock, so changes during binding get another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final AddrEditPresenter viewModel = this.viewModel;
        // The values shown follow every change of the view model.
        if ((dirtyFlags & 0xBL) != 0 && viewModel != null) {
            TextViewBindingAdapter.setText(titleBar.baseTitle, viewModel.getBaseTilte());
            // A hidden left button is INVISIBLE and keeps its space; a hidden right one is GONE.
            titleBar.baseLeftLayout.setVisibility(viewModel.isLeftBtnShow() ? View.VISIBLE : View.INVISIBLE);
            titleBar.baseRight.setVisibility(viewModel.isRightBtnShow() ? View.VISIBLE : View.GONE);
        }
        // The handlers are wired once, when the view model is set.
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // The listener keeps the presenter read above; a null presenter skips this step.
            regionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.selectAddr(v);
                }
            });
        }
        final Addr addr = this.addr;
        if ((dirtyFlags & 0xCL) != 0) {
            // A null address leaves the fields showing whatever they held before.
            if (addr != null) {
                TextViewBindingAdapter.setText(nameEdit, addr.getRecieverName());
                TextViewBindingAdapter.setText(phoneEdit, addr.getRecieverPhone());
                // Province, city and region are joined with no separator; for example "A", "B" and
                // "C" show as "ABC".
                TextViewBindingAdapter.setText(regionText, addr.getProvince() + addr.getCity() + addr.getRegion());
                TextViewBindingAdapter.setText(detailEdit, addr.getAddrDetail());
            }
        }
        // The title's own pending work runs after its views were set above.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static AddrEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other root tag, including none, throws before construction.
        if (!"layout/activity_useraddr_addedit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddrEditBinding(bindingComponent, view);
    }
}
