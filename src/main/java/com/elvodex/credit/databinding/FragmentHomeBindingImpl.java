/*
 * Binds the home layout, which has no variables and no expressions. It only locates the root and
 * three views by id and hands them to the parent. The dirty-flag cycle still runs so that the
 * library's pending-binding checks work, but each pass just clears the flags.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_home.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 are found by id and slot 0 is the root, which is why mapBindings is sized 4
    // below.
    sViewsWithIds.put(com.elvodex.credit.R.id.refresh_layout, 1);
    sViewsWithIds.put(com.elvodex.credit.R.id.recycler_container, 2);
    sViewsWithIds.put(com.elvodex.credit.R.id.status_view, 3);
  }

  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;
  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
      , (com.elvodex.middlemodule.widget.statutsview.LoadingStatusView) bindings[3]
      );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's layout tag once the root has been located.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit, 0x1, stands for a full rebind because the layout has no variables to
        // track.
        mDirtyFlags = 0x1L;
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
    // With no variables declared, every id returns false, so this binding ignores any variable
    // offered to it.
    boolean variableSet = true;
    {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        // No observable fields are registered (the constructor passes a count of 0), so no change
        // is ever reported.
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The copy is never read because nothing is bound. Clearing the field is what makes
      // hasPendingBindings return false after a pass.
      mDirtyFlags = 0;
    }
    // the layout binds no expressions
  }
}
