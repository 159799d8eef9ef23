/*
 * Shows a GetLimitStrategyItem in its card: the title goes to strategyTitle and the data list goes
 * to strategyList through DataBindingAdapter.bindRecycleData. setItem stores the item, sets bit 0
 * and requests a rebind, while invalidateAll sets bit 1. executeBindings consumes both bits and
 * binds only when the item is non-null. The constructor maps a three-slot array of root, title and
 * list, and hands the two child views to the superclass.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Get-limit strategy card: its title and its step list (through DataBindingAdapter.bindRecycleData).
 */
public class LayoutGetLimitStrategyItemBindingImpl extends LayoutGetLimitStrategyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, the three views come straight from bindings slots 0 to 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutGetLimitStrategyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutGetLimitStrategyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.strategyTitle.setTag(null);
        this.strategyList.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new item.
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
        // 3 is the variable id for item, as announced by notifyPropertyChanged(3); other ids are
        // refused with false.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending bit 1 from invalidateAll, so the next pass still sees 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem item = mItem;
        // Example: invalidateAll followed by setItem gives flags 0x3; with a non-null item the
        // title is set, and the list is set too if getData is non-null.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            this.strategyTitle.setText(item.getTitle());
            // A null data list leaves strategyList with whatever bindRecycleData gave it before.
            if (item.getData() != null) {
                pp.elvodex.credit.utils.DataBindingAdapter.bindRecycleData(this.strategyList, item.getData());
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
