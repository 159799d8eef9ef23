/*
 * Binds the user-center layout, whose one expression gives the list the adapter variable. Bit 0x1
 * marks a new adapter and 0x2 a full rebind. setAdapter, setVariable and invalidateAll raise these
 * bits under the object's lock, and executeBindings clears them and applies the adapter if either
 * was set. Three slots are mapped: the root plus two views found by id.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_usercenter.
 */
public class FragmentUsercenterBindingImpl extends FragmentUsercenterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root, so two ids plus the root give the 3 passed to mapBindings.
    sViewsWithIds.put(com.elvodex.credit.R.id.refresh_layout, 1);
    sViewsWithIds.put(com.elvodex.credit.R.id.recycler_container, 2);
  }

  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;
  public FragmentUsercenterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentUsercenterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The list comes from slot 2 and the refresh container from slot 1, the reverse of the
    // parameter order.
    super(bindingComponent, root, 0
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
      );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's layout tag after the root has been located.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit; 0x1 is kept for the adapter.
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
    // Id 1 is the adapter; any other id returns false, and an object of the wrong type fails at
    // the cast.
    if (1 == variableId) {
      setAdapter((pp.elvodex.credit.index.model.UserCenterAdapter) variable);
    }
    else     {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable pp.elvodex.credit.index.model.UserCenterAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      // OR-ing keeps any pending full rebind, giving 0x3 right after construction.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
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
    pp.elvodex.credit.index.model.UserCenterAdapter adapter = mAdapter;
    // For example, a lone setAdapter after the first pass leaves 0x1, and 0x1 & 0x3 is 1, so the
    // new adapter is passed to the list even when it is null.
    if ((dirtyFlags & 0x3L) != 0) {
      // app:adapter="@{adapter}" on the list
      this.recyclerContainer.setAdapter(adapter);
    }
  }
}
