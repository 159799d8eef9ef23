/*
 * Shows a StepTextItem: title and content go into two TextViews, and the showline value decides
 * whether the stepLine separator is visible. The constructor gives slots 1 to 3 to the base class,
 * clears tags and calls invalidateAll. setItem stores the item and sets bit 0x1. executeBindings
 * takes and clears the flags under the lock and, when an item is present, writes all three views.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * One step: its title, its content (plain or styled text) and the line under it unless showline is false.
 */
public class LayoutTemplateStepTextItemBindingImpl extends LayoutTemplateStepTextItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutTemplateStepTextItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, title, content, line.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutTemplateStepTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stepTitle.setTag(null);
        this.stepContent.setTag(null);
        this.stepLine.setTag(null);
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
            // Any set bit counts as pending, including the 0x2 left by the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is handled, and its value is cast to StepTextItem; other ids return false.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.quota.model.bean.StepTextItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.quota.model.bean.StepTextItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending full-rebind bit.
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
            // Take and clear under the lock; bits set during the pass trigger another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pp.elvodex.credit.quota.model.bean.StepTextItem item = mItem;
        // Either bit starts a write; a null item writes nothing and leaves the earlier text and
        // line visibility in place.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            this.stepTitle.setText(item.getTitle());
            Object content = item.getContent();
            // Content is an Object. A CharSequence such as styled text goes in unchanged, so its
            // spans stay; null stays null; anything else shows String.valueOf, so Integer 5 shows
            // as "5".
            this.stepContent.setText(content instanceof CharSequence ? (CharSequence) content : (content == null ? null : String.valueOf(content)));
            // Only an explicit false hides the line; true or null leaves it VISIBLE. GONE also
            // frees the space the line took.
            this.stepLine.setVisibility(Boolean.FALSE.equals(item.getShowline()) ? View.GONE : View.VISIBLE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
