/*
 * Connects the four clickable views of the get-cash layout to a single click delegate. The
 * constructor maps the layout into a ten-slot array and builds one click listener per view, each
 * carrying this binding and a source id from 1 to 4. It then calls invalidateAll, which schedules
 * a rebind, and executeBindings attaches those listeners once. Later clicks come back through
 * _internalCallbackOnClick, which reads the delegate at click time, so replacing it needs no
 * rebinding. mDirtyFlags is read and written only under synchronized(this).
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the get-cash screen. The bank card row, the purpose row, the borrow-all link and the
 * next button forward clicks to the delegate.
 */
public class ActivityGetcashBindingImpl extends ActivityGetcashBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 4 hold the root and the four clickable views, so these id-only views take
        // slots 5 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.get_cash_amount, 5);
        sViewsWithIds.put(R.id.get_cash_amount_tips, 6);
        sViewsWithIds.put(R.id.get_cash_period_container, 7);
        sViewsWithIds.put(R.id.get_cash_bankcard_info, 8);
        sViewsWithIds.put(R.id.get_cash_use_info, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackAll;
    @Nullable
    private final android.view.View.OnClickListener mCallbackBankCard;
    @Nullable
    private final android.view.View.OnClickListener mCallbackPurpose;
    @Nullable
    private final android.view.View.OnClickListener mCallbackNext;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGetcashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9: the root, four clickable views and five id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityGetcashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is bound, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the binding tags the library used to locate these views.
        this.getCashAll.setTag(null);
        this.getCashBankcard.setTag(null);
        this.getCashUse.setTag(null);
        this.getCashNext.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackAll = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallbackBankCard = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        mCallbackPurpose = new com.elvodex.credit.generated.callback.OnClickListener(this, 3);
        mCallbackNext = new com.elvodex.credit.generated.callback.OnClickListener(this, 4);
        // Comes after the listeners are built, because the pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags; 0x2 alone is enough because executeBindings tests
        // only that bit.
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new clickDelegate.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the field starts at
            // all ones and invalidateAll sets 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is handled; any other id returns false and changes nothing.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.cash.view.activity.GetCashActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.GetCashActivity.ClickDelegate ClickDelegate) {
        // Written before the flag, so a click right after this line already reaches the new
        // delegate. The 0x1 bit is never tested in executeBindings, so the pass queued here leaves
        // the listeners as they are.
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under the lock, so a bit set by a setter during this pass is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the first pass sees 0x2 and attaches all four listeners; a pass after
        // setClickDelegate alone sees 0x1 and does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.getCashAll.setOnClickListener(mCallbackAll);
            this.getCashBankcard.setOnClickListener(mCallbackBankCard);
            this.getCashUse.setOnClickListener(mCallbackPurpose);
            this.getCashNext.setOnClickListener(mCallbackNext);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        pp.elvodex.credit.cash.view.activity.GetCashActivity.ClickDelegate clickDelegate = mClickDelegate;
        // A click before any delegate is set, or after it is set to null, is ignored for all four
        // views.
        if (clickDelegate == null) {
            return;
        }
        // 1 borrow-all, 2 bank card row, 3 purpose row, 4 next button, as paired in the
        // constructor.
        switch(sourceId) {
            case 1: {
                clickDelegate.onAllBorrowClick(callbackArg_0);
                break;
            }
            case 2: {
                clickDelegate.onBankCardClick(callbackArg_0);
                break;
            }
            case 3: {
                clickDelegate.onLoanPurposeClick(callbackArg_0);
                break;
            }
            case 4: {
                clickDelegate.onNextClick(callbackArg_0);
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickDelegate
        flag 1 (0x2L): null
    flag mapping end*/
}
