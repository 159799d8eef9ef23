/*
 * Wraps the setting layout, which has seven view slots and nothing to bind. The constructor places
 * the root at slot 0 and six id-only views at slots 1 to 6, clears the root's tag and schedules
 * one rebind. That pass only clears the dirty flags, and no variable id is accepted.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_setting.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0, so these ids use 1 to 6.
    sViewsWithIds.put(com.elvodex.credit.R.id.clear_cache, 1);
    sViewsWithIds.put(com.elvodex.credit.R.id.clear_cache_value, 2);
    sViewsWithIds.put(com.elvodex.credit.R.id.push_switch_layout, 3);
    sViewsWithIds.put(com.elvodex.credit.R.id.push_switch_value, 4);
    sViewsWithIds.put(com.elvodex.credit.R.id.logout_user_account, 5);
    sViewsWithIds.put(com.elvodex.credit.R.id.tv_logout, 6);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;
  public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots cover indices 0 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Views go in the base constructor's parameter order, not slot order; slot 5 comes third, for
    // example.
    super(bindingComponent, root, 0
      , (android.widget.RelativeLayout) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.widget.RelativeLayout) bindings[3]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.TextView) bindings[6]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Until this runs the flags are all ones, so hasPendingBindings is already true.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit that executeBindings clears.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every id returns false and nothing is stored.
    boolean variableSet = true;
    {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No case exists for any local field, so every change returns false.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Copy and clear happen under the lock; afterwards hasPendingBindings is false until
    // invalidateAll runs again.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // the layout binds no expressions
  }
}
