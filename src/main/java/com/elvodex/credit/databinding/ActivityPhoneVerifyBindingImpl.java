/*
 * Concrete binding for the phone-verify screen. It maps 18 views into the array that the parent
 * constructor consumes and keeps the dirty-flag bookkeeping. No view depends on item: setItem only
 * stores the reference, and executeBindings clears the flags without touching any view.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.widget.MessageCountDownView;

import pp.elvodex.credit.credit.viewmodel.PhoneVerifyViewModel;

public class ActivityPhoneVerifyBindingImpl extends ActivityPhoneVerifyBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The values fix where each view lands in the bindings array. For example, tv_verify_code goes
    // to slot 1, is cast to TextView and becomes tvVerifyCode. The root at slot 0 is not listed by
    // id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_verify_code, 1);
    sViewsWithIds.put(R.id.tv_phone, 2);
    sViewsWithIds.put(R.id.tv_tip, 3);
    sViewsWithIds.put(R.id.bind_bandcard_step4_code, 4);
    sViewsWithIds.put(R.id.verifycode_eidttext, 5);
    sViewsWithIds.put(R.id.verifycode_view, 6);
    sViewsWithIds.put(R.id.verifycode_view_1, 7);
    sViewsWithIds.put(R.id.verifycode_view_2, 8);
    sViewsWithIds.put(R.id.verifycode_view_3, 9);
    sViewsWithIds.put(R.id.verifycode_view_4, 10);
    sViewsWithIds.put(R.id.verifycode_view_5, 11);
    sViewsWithIds.put(R.id.verifycode_view_6, 12);
    sViewsWithIds.put(R.id.bind_bandcard_step4_code_error_tips, 13);
    sViewsWithIds.put(R.id.bind_bandcard_step4_countdown_view, 14);
    sViewsWithIds.put(R.id.verifycode_countdown_view_1, 15);
    sViewsWithIds.put(R.id.verifycode_view_countdown, 16);
    sViewsWithIds.put(R.id.verifycode_countdown_view_2, 17);
  }

  public ActivityPhoneVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 slots: the root at 0 plus the 17 ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ActivityPhoneVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[13]
        , (LinearLayout) bindings[14]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[15]
        , (TextView) bindings[17]
        , (EditText) bindings[5]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (MessageCountDownView) bindings[16]
        );
    // Only the root carries a binding tag to clear; setRootTag then links the root to this
    // binding.
    this.mainRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the no-variable bit. Setting it keeps hasPendingBindings true until the first
        // executeBindings runs.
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
    // The ids come from one table shared across bindings: here 3 means item, while the bank-card
    // binding uses 1 and 2 for its variables. Other ids return false.
    if (3 == variableId) {
      setItem((PhoneVerifyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable PhoneVerifyViewModel Item) {
    // Unlike the bank-card setters, this sets no dirty bit and requests no rebind, because no
    // binding expression reads item. getItem still returns the new value.
    this.mItem = Item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the pending flags; there are no bound expressions to apply.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
      flag mapping end*/
}
