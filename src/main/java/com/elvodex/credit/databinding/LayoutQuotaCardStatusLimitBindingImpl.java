/*
 * Binds one QuotaCardStatusLimitItem to the card's five text views and makes the last of them a
 * button. setItem stores the item, sets dirty bit 0x1 and requests a rebind; invalidateAll sets
 * bit 0x2 instead. When the rebind runs, executeBindings takes and clears the bits under the lock.
 * If either bit was set and an item is present, it copies the item's limit text, three hints and
 * button text into the views and routes clicks on the button view to the item.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_quota_card_status_limit.
 */
public class LayoutQuotaCardStatusLimitBindingImpl extends LayoutQuotaCardStatusLimitBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;

  // state
  private long mDirtyFlags = -1L;
  public LayoutQuotaCardStatusLimitBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutQuotaCardStatusLimitBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full rebind and falls inside the 0x3 mask, so the next pass fills the
        // views even if setItem was never called, as long as an item is present.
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
    // 3 is the only variable id this binding accepts; any other id returns false and the value is
    // not stored.
    if (3 == variableId) {
      setItem((pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem) variable);
    }
    else     {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // ORing in the bit keeps any pending 0x2 from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    // Observers of property 3 hear of the change first; the rebind requested next runs later.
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
    pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem item = mItem;
    // For example, after only setItem the flags are 0x1, and 0x1 & 0x3 = 1, so the views are
    // filled. With a null item the block is skipped, and the views keep their previous text and
    // listener.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, item.getLimitText());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, item.getHint1());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, item.getHint2());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, item.getHint3());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, item.getButtonText());
      // The lambda captures the item read in this pass, so a click calls onButtonClick on the item
      // that was bound; the next pass replaces the listener.
      this.mboundView5.setOnClickListener(v -> item.onButtonClick());
    }
  }
}
