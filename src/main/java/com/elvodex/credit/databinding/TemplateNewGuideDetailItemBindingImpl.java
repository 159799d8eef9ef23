/*
 * Binds a NewGuideBookDetailItem to a row made of an icon, a title and a tip text inside a
 * clickable LinearLayout. setItem sets bit 0x1 in mDirtyFlags and invalidateAll sets 0x2.
 * executeBindings snapshots and clears these under the lock, reloads the three values when either
 * bit is set, and installs the click listener only on 0x2. Taps reach _internalCallbackOnClick
 * through the OnClickListener created with source id 1, which hands the current item to its own
 * onClick when one is set.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TemplateNewGuideDetailItemBindingImpl extends TemplateNewGuideDetailItemBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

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
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;

    public TemplateNewGuideDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views are expected: root, icon, title and tip, at indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TemplateNewGuideDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        // Runs after the listener is created, because the first pass installs that listener on the
        // root.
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
            setItem((pp.elvodex.credit.index.model.bean.NewGuideBookDetailItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.index.model.bean.NewGuideBookDetailItem Item) {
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
        // The icon URL is typed Object, so loadImage receives whatever getIconUrl returns.
        java.lang.Object itemIconUrl = null;
        java.lang.String itemTitle = null;
        java.lang.String itemTipContent = null;
        pp.elvodex.credit.index.model.bean.NewGuideBookDetailItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.iconUrl
                    itemIconUrl = item.getIconUrl();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.tipContent
                    itemTipContent = item.getTipContent();
                }
        }
        // Only a full refresh sets the listener. setItem sets just 0x1, so swapping items keeps
        // the existing listener, which reads mItem at click time anyway.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback47);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            pp.elvodex.credit.utils.DataBindingAdapter.loadImage(this.mboundView1, itemIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemTipContent);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemNotNull = false;
        // item
        pp.elvodex.credit.index.model.bean.NewGuideBookDetailItem item = mItem;



        // With no item set, the tap does nothing.
        itemNotNull = (item) != (null);
        if (itemNotNull) {




            // The item is passed as its own argument. sourceId is not checked because only one
            // callback, id 1, is registered.
            item.onClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
