/*
 * Concrete binding for the bank-card screen. It maps the layout's views into an index array, wires
 * the two add-card text views to click callbacks, and places the adapter into the RecyclerView.
 * Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the object lock and updates only the views whose bits are
 * set. Clicks from either add-card view pass through _internalCallbackOnClick to whichever click
 * delegate is current at that moment.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

import pp.elvodex.credit.bankcard.model.MyBankCardAdapter;
import pp.elvodex.credit.bankcard.view.activity.MyBankCardActivity;

public class ActivityMyBankcardBindingImpl extends ActivityMyBankcardBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each value is the slot in the bindings array for that id. Slot 0, the root, and slots 1 to 3
    // are not listed; the constructor clears the tags on those views after mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.my_bankcard_round_icon, 4);
    sViewsWithIds.put(R.id.my_bankcard_tip1, 5);
    sViewsWithIds.put(R.id.my_bankcard_no_cards, 6);
    sViewsWithIds.put(R.id.my_bankcard_has_cards, 7);
  }
  // variables
  @Nullable
  private final View.OnClickListener mCallback10;
  @Nullable
  private final View.OnClickListener mCallback11;

  public ActivityMyBankcardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array, one slot for each mapped view, indices 0 through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityMyBankcardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast in the order of the parent constructor's parameters: for example, slot 0
    // becomes refreshLayout and slot 2 becomes recyclerContainer. A layout whose view types differ
    // from these casts fails here with ClassCastException.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (Group) bindings[7]
        , (Group) bindings[6]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (RecyclerView) bindings[2]
        , (SmartRefreshLayout) bindings[0]
        );
    this.myBankcardAdd1.setTag(null);
    this.myBankcardAdd2.setTag(null);
    this.recyclerContainer.setTag(null);
    this.refreshLayout.setTag(null);
    // Marks the root view with this binding after the tags on the bound views are cleared.
    setRootTag(root);
    // listeners
    mCallback10 = new OnClickListener(this, 1);
    mCallback11 = new OnClickListener(this, 2);
    // Sets the no-variable bit so that the first executeBindings installs the listeners and the
    // adapter.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the bit for bindings that depend on no variable. Because the adapter check uses
        // mask 0x6, setting 0x4 alone also reapplies the adapter.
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
    // Ids 1 and 2 match the property ids passed to notifyPropertyChanged below. Any other id
    // returns false and changes nothing. A value of the wrong type throws ClassCastException.
    if (2 == variableId) {
      setClickDelegate((MyBankCardActivity.ClickDelegate) variable);
    }
    else if (1 == variableId) {
      setAdapter((MyBankCardAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable MyBankCardAdapter Adapter) {
    // The field is written before the flag and the rebind request, so the next executeBindings
    // reads the new adapter.
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setClickDelegate(@Nullable MyBankCardActivity.ClickDelegate ClickDelegate) {
    this.mClickDelegate = ClickDelegate;
    synchronized(this) {
      // No mask in executeBindings includes 0x1, so this rebind applies nothing. Clicks still
      // reach the new delegate because the callback reads the field each time.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field count is 0, so no observable field can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Because the flags are taken and cleared under the lock, a setter that runs during this pass
    // sets a fresh bit and schedules another pass, and its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MyBankCardAdapter adapter = mAdapter;
    if ((dirtyFlags & 0x4L) != 0) {
      this.myBankcardAdd1.setOnClickListener(mCallback10);
      this.myBankcardAdd2.setOnClickListener(mCallback11);
    }
    // Mask 0x6 covers the adapter bit and the no-variable bit. For example, after setAdapter the
    // flags are 0x2: 0x2 & 0x6 is nonzero, so the adapter is set, and 0x2 & 0x4 is zero, so the
    // listeners are left alone.
    if ((dirtyFlags & 0x6L) != 0) {
      this.recyclerContainer.setAdapter(adapter);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Case 1 comes from myBankcardAdd1 and case 2 from myBankcardAdd2. Both call
    // onAddBankCardClick with the clicked view, and a click does nothing while the delegate is
    // null.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        MyBankCardActivity.ClickDelegate clickDelegate = mClickDelegate;
        // clickDelegate != null
        boolean clickDelegateJavaLangObjectNull = false;

        clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
        if (clickDelegateJavaLangObjectNull) {
          clickDelegate.onAddBankCardClick(callbackArg_0);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        MyBankCardActivity.ClickDelegate clickDelegate = mClickDelegate;
        // clickDelegate != null
        boolean clickDelegateJavaLangObjectNull = false;

        clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
        if (clickDelegateJavaLangObjectNull) {
          clickDelegate.onAddBankCardClick(callbackArg_0);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickDelegate
      flag 1 (0x2L): adapter
      flag 2 (0x4L): null
    flag mapping end*/
}
