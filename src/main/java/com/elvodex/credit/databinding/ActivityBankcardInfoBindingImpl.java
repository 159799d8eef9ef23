/*
 * Concrete binding for activity_bankcard_info. It maps the inflated views into a 16-slot array,
 * passes fifteen of them to ActivityBankcardInfoBinding, and keeps the TextView in slot 1 as
 * mboundView1. Slot 0 is the tagged root and slots 2 to 15 come from sViewsWithIds. A single click
 * listener on mboundView1 forwards to the delegate's onUnbindClick. Dirty bit 0x2 (full rebind)
 * installs that listener. Bit 0x1, set when the delegate changes, causes no view work because the
 * delegate is read at click time.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

public class ActivityBankcardInfoBindingImpl extends ActivityBankcardInfoBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    // Included layouts
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 2 to 15 by view id, leaving 0 and 1 for the tagged root and mboundView1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bankcard_info_icon1, 2);
        sViewsWithIds.put(R.id.bankcard_info_icon2, 3);
        sViewsWithIds.put(R.id.bankcard_info_name, 4);
        sViewsWithIds.put(R.id.bankcard_info_num, 5);
        sViewsWithIds.put(R.id.bankcard_info_limit_per_times, 6);
        sViewsWithIds.put(R.id.bankcard_info_limit_per_times_tips, 7);
        sViewsWithIds.put(R.id.bankcard_info_limit_per_value, 8);
        sViewsWithIds.put(R.id.bankcard_info_line1, 9);
        sViewsWithIds.put(R.id.bankcard_info_limit_per_day, 10);
        sViewsWithIds.put(R.id.bankcard_info_limit_per_day_tips, 11);
        sViewsWithIds.put(R.id.bankcard_info_limit_per_day_value, 12);
        sViewsWithIds.put(R.id.bankcard_info_phone, 13);
        sViewsWithIds.put(R.id.bankcard_info_phone_tips, 14);
        sViewsWithIds.put(R.id.bankcard_info_phone_num, 15);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityBankcardInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityBankcardInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the superclass parameters. For example, slot 15
        // (bankcard_info_phone_num) comes before slot 14 because bankcardInfoPhoneNum precedes
        // bankcardInfoPhoneTips.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the binding markers left on the two tagged views once mapping is done.
        this.bankcardInfoView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        // The listener is created first so the full rebind requested here can attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 and any pending 0x1 with only the full-rebind bit.
                mDirtyFlags = 2L;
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
        // Variable id 2 is clickDelegate, the same id later passed to notifyPropertyChanged.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickDelegate(@Nullable pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            // Bit 0x1 only records the change, since executeBindings never tests it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered (count 0), no field change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means flags set during this pass trigger another pass.
            mDirtyFlags = 0;
        }
        // Example: flags of 0x1 after setClickDelegate give 0x1 & 0x2 = 0, so the listener is not
        // attached again.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback28);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickDelegate != null
        boolean clickDelegateJavaLangObjectNull = false;
        // clickDelegate
        pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity.ClickDelegate clickDelegate = mClickDelegate;

        // sourceId is ignored because the only listener has id 1. The delegate is read once, so
        // the check and the call see the same object.
        clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
        if (clickDelegateJavaLangObjectNull) {

            // The clicked view, mboundView1, is passed through to the delegate.
            clickDelegate.onUnbindClick(callbackArg_0);
        }
    }
}
