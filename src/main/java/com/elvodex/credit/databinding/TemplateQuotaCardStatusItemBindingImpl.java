/*
 * Binds one QuotaCardStatusItem to a RelativeLayout holding a QuotaCardStateView by passing the
 * item's CardDataBean to DataBindingAdapter.bindQuotaCardData. mDirtyFlags tracks changes: setItem
 * sets bit 0x1 and invalidateAll sets bit 0x2, and each then requests a rebind. executeBindings
 * reads and clears the flags under the instance lock, and it rebinds the card when either bit is
 * set. The local field count is 0, so only setItem or invalidateAll reach the view; changes inside
 * the item do not.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pp.elvodex.credit.index.model.bean.CardDataBean;
import pp.elvodex.credit.quota.model.bean.QuotaCardStatusItem;
import pp.elvodex.credit.utils.DataBindingAdapter;
import pp.elvodex.credit.widget.card.QuotaCardStateView;

public class TemplateQuotaCardStatusItemBindingImpl extends TemplateQuotaCardStatusItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;
  public TemplateQuotaCardStatusItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects two views from the root: index 0 is the root RelativeLayout and index 1
    // is the card view passed to the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private TemplateQuotaCardStatusItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (QuotaCardStateView) bindings[1]
      );
    this.cardView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the all-bit so that the first executeBindings pushes the current item, still null at
    // this point, into the card.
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
      setItem((QuotaCardStatusItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable QuotaCardStatusItem Item) {
    this.mItem = Item;
    synchronized(this) {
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
      // The flags are taken and cleared under the lock, so a setItem that arrives during this pass
      // sets its bit again for the next pass and is not lost.
      mDirtyFlags = 0;
    }
    QuotaCardStatusItem pojoItem = mItem;
    CardDataBean itemCardDataBean = null;

    if ((dirtyFlags & 0x3L) != 0) {

        if (pojoItem != null) {
          // read item.cardDataBean
          itemCardDataBean = pojoItem.getCardDataBean();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Also runs with a null CardDataBean when the item is null, so the adapter gets the empty
      // case and is not skipped. Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 =
      // 2, so the card is bound.
      DataBindingAdapter.bindQuotaCardData(this.cardView, itemCardDataBean);
    }
  }
}
