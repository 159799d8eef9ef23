/*
 * Binds the code-login layout to two variables, a click delegate and a LoginViewModel item, plus
 * one observed value, the item's phoneValid LiveData. Each setter and the phoneValid observer ORs
 * a dirty bit into mDirtyFlags and asks for a rebind. executeBindings takes and clears the bits
 * under the lock, then reapplies only the bindings whose mask overlaps them. The bits are 0x1 for
 * the delegate, 0x2 for the item, 0x4 for a full refresh and 0x8 for phoneValid.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_code_login: the protocol check box reports to the click delegate and the
 * next-step button calls the view model's onLoginClick; the button is enabled and selected while
 * the view model's phoneValid is true.
 */
public class ActivityCodeLoginBindingImpl extends ActivityCodeLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Only the root at index 0 is tagged, and the five views at indices 1 to 5 are found by id,
    // giving the array size of 6 in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.elvodex.credit.R.id.tv_title_tip, 1);
    sViewsWithIds.put(com.elvodex.credit.R.id.et_phone, 2);
    sViewsWithIds.put(com.elvodex.credit.R.id.tv_next_step, 3);
    sViewsWithIds.put(com.elvodex.credit.R.id.cb_protocol, 4);
    sViewsWithIds.put(com.elvodex.credit.R.id.tv_contract, 5);
  }

  // views

  // state
  private long mDirtyFlags = -1L;
  public ActivityCodeLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityCodeLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the single observable slot that executeBindings uses for
    // phoneValid.
    super(bindingComponent, root, 1
      , (android.widget.CheckBox) bindings[4]
      , (android.widget.EditText) bindings[2]
      , (android.widget.RelativeLayout) bindings[0]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[1]
      );
    // Only the root's tag is cleared; the other views were found by id.
    this.rlRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 overlaps all three masks in executeBindings (0x5, 0x6, 0xe), so a full refresh
        // reapplies every binding.
        mDirtyFlags = 0x4L;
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
    if (2 == variableId) {
      setClickDelegate((pp.elvodex.credit.login.view.CodeLoginActivity.ClickDelegate) variable);
    }
    else     if (3 == variableId) {
      // Variable id 3 is item and 2 is clickDelegate, matching the ids each setter passes to
      // notifyPropertyChanged; any other id returns false.
      setItem((pp.elvodex.credit.login.model.LoginViewModel) variable);
    }
    else     {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickDelegate(@Nullable pp.elvodex.credit.login.view.CodeLoginActivity.ClickDelegate ClickDelegate) {
    this.mClickDelegate = ClickDelegate;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable pp.elvodex.credit.login.model.LoginViewModel Item) {
    this.mItem = Item;
    synchronized(this) {
      // Example: after setItem alone, dirtyFlags is 0x2. Then 0x2 & 0x5 is 0, so the checkbox
      // listener is left alone, while 0x6 and 0xe both match, so the click listener and the
      // enabled state are redone.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // field 0 is item.phoneValid
        synchronized(this) {
          // Set when the observed phoneValid emits. Returning true makes the base class schedule a
          // rebind, and with only 0x8 set that pass runs just the 0xe block.
          mDirtyFlags |= 0x8L;
        }
        return true;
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
    // Both variables are copied to finals, so the listener built below keeps the item that was
    // current at build time; a later setItem sets 0x2 and the next pass replaces the listener.
    final pp.elvodex.credit.login.view.CodeLoginActivity.ClickDelegate clickDelegate = mClickDelegate;
    final pp.elvodex.credit.login.model.LoginViewModel item = mItem;
    // 0x5 = clickDelegate changed or a full refresh:
    // android:onCheckedChanged="@{clickDelegate.checkedChangeListener}" on the protocol box
    if ((dirtyFlags & 0x5L) != 0) {
      this.cbProtocol.setOnCheckedChangeListener(clickDelegate != null ? clickDelegate.getCheckedChangeListener() : null);
    }
    // 0x6 = item changed or a full refresh: android:onClick="@{() -> item.onLoginClick()}" on the
    // next-step button
    if ((dirtyFlags & 0x6L) != 0) {
      // A null item removes the click listener rather than installing one with nothing to call.
      this.tvNextStep.setOnClickListener(item != null ? new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          com.bytedance.applog.tracker.Tracker.l(v);
          item.onLoginClick();
        }
      } : null);
    }
    // 0xe = item changed, a full refresh or item.phoneValid changed:
    // android:enabled and android:selected="@{item.phoneValid}" on the next-step button
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.lifecycle.MutableLiveData<Boolean> phoneValid = item != null ? item.getPhoneValid() : null;
      // Slot 0 switches observation to the new item's phoneValid and drops the previous one, and a
      // null item just drops it. LiveData changes arrive only once a lifecycle owner has been set.
      updateLiveDataRegistration(0, phoneValid);
      // A missing LiveData, a null value and false all give false. For example, Boolean.TRUE
      // enables and selects the button, while null disables and deselects it.
      boolean valid = phoneValid != null && Boolean.TRUE.equals(phoneValid.getValue());
      this.tvNextStep.setEnabled(valid);
      this.tvNextStep.setSelected(valid);
    }
  }
}
