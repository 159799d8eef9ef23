/*
 * Binds the bank-card chooser layout. The constructor maps the inflated tree into a six-slot
 * array, keeps the root LinearLayout and the list, and schedules a first pass. setAdapter, or
 * setVariable with id 1, stores a GetCashAdapter and sets flag 0x1, while invalidateAll sets 0x2.
 * executeBindings then snapshots and clears the flags under the object lock and gives the adapter
 * to the RecyclerView whenever either bit is set. The flag word is the only state that setter
 * threads and the binding pass share.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding of the choose-bank-card panel: the card list shows the adapter variable; the close and
 * add views are found by id (the panel sets their listeners itself).
 */
public class LayoutGetcashBankcardListBindingImpl extends LayoutGetcashBankcardListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These views are found by id and fill slots 2 to 5 of the bindings array. Slot 0 is the
        // root, and slot 1, the list, is filled from its binding tag instead.
        sViewsWithIds.put(R.id.choose_bankcard_title, 2);
        sViewsWithIds.put(R.id.choose_bankcard_close, 3);
        sViewsWithIds.put(R.id.choose_bankcard_add_icon, 4);
        sViewsWithIds.put(R.id.choose_bankcard_add, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutGetcashBankcardListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the list and the four id views, in the order the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutGetcashBankcardListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // watch.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerContainer.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are assigned rather than ORed, so a pending 0x1 is replaced, but 0x2 alone
        // still passes the 0x3 mask and rebinds the adapter.
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new adapter.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false and leaves mAdapter
        // unchanged.
        if (1 == variableId) {
            setAdapter((pp.elvodex.credit.cash.model.GetCashAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable pp.elvodex.credit.cash.model.GetCashAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to take and clear the
            // flags, so this bit is either in the snapshot or triggers a later pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen in one locked step. A setter that runs after this point
        // sets its bit again and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pp.elvodex.credit.cash.model.GetCashAdapter adapter = mAdapter;
        if ((dirtyFlags & 0x3L) != 0) {
            // There is no null check, so a null adapter is passed on and the list is left without
            // one.
            this.recyclerContainer.setAdapter(adapter);
        }
    }
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): null
    flag mapping end*/
}
