/*
 * Finds the views of activity_dev and does nothing more: it maps eleven ids into slots, hands them
 * to the base class and clears the root's tag. With no variables and no expressions, setVariable
 * rejects every id and executeBindings only clears the dirty flags, so after a pass
 * hasPendingBindings stays false until invalidateAll sets a flag again.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_dev.
 */
public class ActivityDevBindingImpl extends ActivityDevBinding {

  /**
   * No layouts are included.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 belongs to the root, so ids take slots 1 to 11; only the slot numbers matter, not the
    // order of these puts.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.elvodex.credit.R.id.dev_versioncode_value, 1);
    sViewsWithIds.put(com.elvodex.credit.R.id.dev_channel_value, 2);
    sViewsWithIds.put(com.elvodex.credit.R.id.dev_debug_value, 3);
    sViewsWithIds.put(com.elvodex.credit.R.id.dev_tinker_value, 4);
    sViewsWithIds.put(com.elvodex.credit.R.id.dev_packeagename_value, 5);
    sViewsWithIds.put(com.elvodex.credit.R.id.harbor_value, 6);
    sViewsWithIds.put(com.elvodex.credit.R.id.smile_value, 7);
    sViewsWithIds.put(com.elvodex.credit.R.id.dev_x5_view, 8);
    sViewsWithIds.put(com.elvodex.credit.R.id.sensor_layout, 9);
    sViewsWithIds.put(com.elvodex.credit.R.id.scan_layout, 10);
    sViewsWithIds.put(com.elvodex.credit.R.id.upload_checkbox, 11);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;
  public ActivityDevBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 slots: the root plus eleven id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ActivityDevBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot is cast to its parameter type; a slot holding a view of another type would fail
    // here at construction.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[1]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.TextView) bindings[6]
      , (android.widget.LinearLayout) bindings[10]
      , (android.widget.LinearLayout) bindings[9]
      , (android.widget.TextView) bindings[7]
      , (android.widget.CheckBox) bindings[11]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag mapBindings read; setRootTag then records the binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, and no code tests it; any nonzero value just means pending.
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
    boolean variableSet = true;
    {
      // No variables exist, so every id is rejected and the object is ignored.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so every change notice is ignored.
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
      // Clearing the flags is all the pass does, which makes hasPendingBindings return false
      // afterwards.
      mDirtyFlags = 0;
    }
    // the layout binds no expressions
  }
}
