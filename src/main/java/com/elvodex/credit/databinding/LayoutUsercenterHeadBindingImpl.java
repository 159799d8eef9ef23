/*
 * Locates the views of layout_usercenter_head and binds no data. A static table maps six view ids
 * to slots 1 to 6, and mapBindings fills a seven-slot array with the root LinearLayout in slot 0.
 * The constructor passes the id-found slots to the base class. The dirty-flag methods keep the
 * same locked take-and-clear pattern as the other bindings, but executeBindings writes nothing.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_usercenter_head.
 */
public class LayoutUsercenterHeadBindingImpl extends LayoutUsercenterHeadBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers here must match the casts in the private constructor; for example
    // usercenter_account_value is slot 6, which is passed first.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.elvodex.credit.R.id.usercenter_login, 1);
    sViewsWithIds.put(com.elvodex.credit.R.id.usercenter_login_text, 2);
    sViewsWithIds.put(com.elvodex.credit.R.id.usercenter_accout_info, 3);
    sViewsWithIds.put(com.elvodex.credit.R.id.usercenter_phone, 4);
    sViewsWithIds.put(com.elvodex.credit.R.id.usercenter_loan, 5);
    sViewsWithIds.put(com.elvodex.credit.R.id.usercenter_account_value, 6);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // state
  private long mDirtyFlags = -1L;
  public LayoutUsercenterHeadBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus six views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LayoutUsercenterHeadBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[6]
      , (android.widget.RelativeLayout) bindings[3]
      , (android.widget.RelativeLayout) bindings[5]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough with no variable; it only makes hasPendingBindings true until the next
        // pass.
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
    // No variable ids exist, so every call returns false.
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
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing the flags is the whole pass; it ends the pending state.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // the layout binds no expressions
  }
}
