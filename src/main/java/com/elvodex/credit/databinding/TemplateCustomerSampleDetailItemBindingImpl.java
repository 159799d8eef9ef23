/*
 * Concrete binding for a sample detail row: a root LinearLayout with an ImageView for the avatar
 * and two TextViews for the nickname and the content. Each binding pass fills all three child
 * views from one item and sets the root's click listener. Pending changes are kept in the
 * mDirtyFlags mask under the object's lock. setItem sets bit 0x1 and invalidateAll sets bit 0x2,
 * and each requests a rebind. executeBindings takes and clears the mask in one locked step before
 * it reads mItem.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of template_customer_sample_detail_item.
 */
public class TemplateCustomerSampleDetailItemBindingImpl extends TemplateCustomerSampleDetailItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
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

  // state
  private long mDirtyFlags = -1L;
  public TemplateCustomerSampleDetailItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four binding slots: index 0 the root, 1 the image, 2 and 3 the two texts, cast in that order
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TemplateCustomerSampleDetailItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable fields are watched; changes inside the item reach the views only through
    // another setItem or invalidateAll call.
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
    // Starts dirty so the first pass fills the row from whatever item is set by then.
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
    // Id 3 matches the id setItem reports through notifyPropertyChanged; other ids return false.
    if (3 == variableId) {
      setItem((pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem) variable);
    }
    else     {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // ORing keeps any earlier pending bit, so a pending full refresh is not lost.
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
    // Read after the mask is cleared, so an item set during this pass at worst triggers one more
    // pass.
    pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem item = mItem;
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      // app:circleUrl="@{item.userAvatarUrl}", the nickname and the quote; the row opens the link
      pp.elvodex.credit.utils.DataBindingAdapter.loadCircleImage(this.mboundView1, item.getUserAvatarUrl());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, item.getUserNickname());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, item.getContent());
      // Replaces any listener from an earlier pass. The lambda holds the item read at the start of
      // this pass, so a click reaches that item until the next pass binds a newer one. A null item
      // leaves the earlier listener in place.
      this.mboundView0.setOnClickListener(v -> item.onClick());
    }
  }
}
