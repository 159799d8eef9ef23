/*
 * Binds a NewGuideBookItem to a card inside a clickable RelativeLayout: a background image, title,
 * slogan, button tip text and a RecyclerView of detail entries. setItem sets dirty bit 0x1 and
 * invalidateAll sets 0x2. executeBindings snapshots and clears these under the lock, reloads all
 * five values when either bit is set, and installs the click listener only on 0x2. A tap on the
 * root reaches _internalCallbackOnClick, which forwards the item's web view parameters to its
 * onButtonClick.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TemplateNewGuideItemBindingImpl extends TemplateNewGuideItemBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView5;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public TemplateNewGuideItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six bound views are collected. Indices 1 and 3 become the public title and slogan fields
        // in the parent, and the rest are held here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TemplateNewGuideItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matters: bindings[3] goes to the slogan parameter and bindings[1] to the
        // title, matching the parent constructor's argument order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.recyclerview.widget.RecyclerView) bindings[5];
        this.mboundView5.setTag(null);
        // The public title and slogan views are captured the same way as the private ones, so
        // their tags are cleared too.
        this.tvSlogan.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        // Runs last, so the listener and every view field exist before the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (3 == variableId) {
            setItem((pp.elvodex.credit.index.model.bean.NewGuideBookItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.index.model.bean.NewGuideBookItem Item) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemBackground = null;
        java.lang.String itemButtonTip = null;
        java.lang.String itemSlogan = null;
        java.util.ArrayList<com.elvodex.middlemodule.recycleview.databinding.IItem> itemDetailData = null;
        pp.elvodex.credit.index.model.bean.NewGuideBookItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.background
                    itemBackground = item.getBackground();
                    // read item.buttonTip
                    itemButtonTip = item.getButtonTip();
                    // read item.slogan
                    itemSlogan = item.getSlogan();
                    // read item.detailData
                    itemDetailData = item.getDetailData();
                }
        }
        // setItem alone leaves 0x2 unset. The listener is therefore attached only on full-refresh
        // passes, such as the constructor's invalidateAll, and not on each item change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background URL goes through loadImage. A null item passes null to each of these
            // five calls.
            pp.elvodex.credit.utils.DataBindingAdapter.loadImage(this.mboundView2, itemBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemButtonTip);
            pp.elvodex.credit.utils.DataBindingAdapter.bindRecycleData(this.mboundView5, itemDetailData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlogan, itemSlogan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        pp.elvodex.credit.index.model.bean.NewGuideBookItem item = mItem;
        // item != null
        boolean itemNotNull = false;



        // A tap with no item set is ignored.
        itemNotNull = (item) != (null);
        if (itemNotNull) {




            // getWebViewParams is read at click time, so the parameters reflect the item's state
            // at that moment rather than at the last bind.
            item.onButtonClick(item.getWebViewParams());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
