/*
 * Binds a TitleLabelItem to a LinearLayout that holds two TextViews: the item's title goes to the
 * first and its des to the second. setItem sets bit 0x1 in mDirtyFlags and invalidateAll sets bit
 * 0x2, and each then requests a rebind. executeBindings takes and clears the flags under the
 * instance lock, and it rewrites both texts whenever either bit is set. The local field count is
 * 0, so edits made inside the item after setItem show only after setItem or invalidateAll is
 * called again.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import pp.elvodex.credit.index.model.bean.TitleLabelItem;

public class TemplateTitleLabelItemBindingImpl extends TemplateTitleLabelItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;

  // state
  private long mDirtyFlags = -1L;
  public TemplateTitleLabelItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are collected from the root: index 0 is the LinearLayout, 1 is the title view
    // and 2 is the description view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TemplateTitleLabelItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Starts with the all-bit set, so the first pass writes both texts even though no item has
    // been set yet.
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the id of the "item" variable
    if (3 == variableId) {
      setItem((TitleLabelItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable TitleLabelItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // OR-ing keeps a pending 0x2 bit, so a full invalidation is not lost when an item arrives
      // before the pass runs.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TitleLabelItem pojoItem = mItem;
    java.lang.String itemTitle = null;
    java.lang.String itemDes = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null item both strings stay null, yet both TextViews are still written with them,
        // so neither keeps the previous item's text.
        if (pojoItem != null) {
          // read item.title
          itemTitle = pojoItem.getTitle();
          // read item.des
          itemDes = pojoItem.getDes();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
      TextViewBindingAdapter.setText(this.mboundView2, itemDes);
    }
  }
}
