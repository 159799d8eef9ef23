/*
 * Binds a MessageItem to a marquee widget inside a LinearLayout root. The item's icon and its list
 * of marquee entries go to two adapter methods that both target the same CmsRecMarquee. setItem
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, reads the item and applies the values. The constructor finishes with
 * invalidateAll, so an initial pass runs with a null item.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TemplateMessageItemBindingImpl extends TemplateMessageItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.elvodex.middlemodule.widget.CmsRecMarquee mboundView1;

    public TemplateMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views are expected: index 0 is the root and index 1 is the marquee.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TemplateMessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.elvodex.middlemodule.widget.CmsRecMarquee) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh and falls within the 0x3 mask checked in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the item, is accepted. A value of another type fails the cast with a
        // ClassCastException.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.index.model.bean.MessageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.index.model.bean.MessageItem Item) {
        this.mItem = Item;
        synchronized(this) {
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
            // Working from the local copy lets bits set concurrently by setItem survive to the
            // next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMsgIcon = null;
        java.util.ArrayList<com.elvodex.middlemodule.bean.MarqueeDetailBean> itemMarqueeData = null;
        pp.elvodex.credit.index.model.bean.MessageItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.msgIcon
                    itemMsgIcon = item.getMsgIcon();
                    // read item.marqueeData
                    itemMarqueeData = item.getMarqueeData();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon is bound before the marquee data. Both calls receive null when no item is
            // set.
            pp.elvodex.credit.utils.DataBindingAdapter.bindMarqueeIcon(this.mboundView1, itemMsgIcon);
            pp.elvodex.credit.utils.DataBindingAdapter.bindTextMarquee(this.mboundView1, itemMarqueeData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
