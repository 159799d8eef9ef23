/*
 * Maps the cash confirm layout into 13 slots and wires four click listeners that forward to
 * clickDelegate. It passes invalidation, pending checks, the lifecycle owner and binding passes on
 * to the three included panel bindings. Each listener is created once in the constructor and
 * attached during the first full pass. A click reads the delegate at that moment, so replacing the
 * delegate needs no re-attachment. Dirty bits are guarded by the instance lock and consumed in
 * executeBindings.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the cash confirm screen. The agreement checkbox, the agreement link, the next button
 * and the repayment row forward clicks to the delegate; the repayment plan, contract list and
 * verify-code panels are included layouts with their own bindings.
 */
public class ActivityCashConfirmBindingImpl extends ActivityCashConfirmBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The name, slot and layout arrays line up by position, so layout_cashconfirm_contracts
        // lands in bindings[6] and is passed to the constructor as getCashconfirmContracts.
        sIncludes.setIncludes(0,
            new String[] {"layout_cashconfirm_repayment_plan", "layout_cashconfirm_contracts", "layout_cashconfirm_verifycode"},
            new int[] {5, 6, 7},
            new int[] {R.layout.layout_cashconfirm_repayment_plan, R.layout.layout_cashconfirm_contracts, R.layout.layout_cashconfirm_verifycode});
        sViewsWithIds = new SparseIntArray();
        // Views found only by id take slots 8 to 12. Slots 1 to 4 hold the views that receive
        // click listeners, and slots 5 to 7 hold the includes, which is why the array has 13
        // slots.
        sViewsWithIds.put(R.id.cash_confirm_amount, 8);
        sViewsWithIds.put(R.id.cash_confirm_bankcard_info, 9);
        sViewsWithIds.put(R.id.cash_confirm_contract, 10);
        sViewsWithIds.put(R.id.cash_confirm_repayment_info, 11);
        sViewsWithIds.put(R.id.cash_confirm_repayment_tips, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackCheck;
    @Nullable
    private final android.view.View.OnClickListener mCallbackContract;
    @Nullable
    private final android.view.View.OnClickListener mCallbackNext;
    @Nullable
    private final android.view.View.OnClickListener mCallbackRepayment;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCashConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCashConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (LayoutCashconfirmContractsBinding) bindings[6]
            , (LayoutCashconfirmRepaymentPlanBinding) bindings[5]
            , (LayoutCashconfirmVerifycodeBinding) bindings[7]
            );
        // The click targets had binding tags that mapBindings used to find them; they are cleared
        // once mapping is done.
        this.cashConfirmInsuranceCheckbox.setTag(null);
        this.cashConfirmInsuranceRead.setTag(null);
        this.cashConfirmNext.setTag(null);
        // Each panel is registered as a child, so a rebind that panel asks for is routed through
        // this binding.
        setContainedBinding(this.getCashconfirmContracts);
        setContainedBinding(this.getCashconfirmRepaymentPlan);
        setContainedBinding(this.getCashconfirmVerfycodeView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackCheck = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallbackContract = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        mCallbackNext = new com.elvodex.credit.generated.callback.OnClickListener(this, 3);
        mCallbackRepayment = new com.elvodex.credit.generated.callback.OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new clickDelegate.
                mDirtyFlags = 0x2L;
        }
        // The panels are invalidated too, so one invalidateAll refreshes the whole screen, not
        // only this layout's listeners.
        getCashconfirmRepaymentPlan.invalidateAll();
        getCashconfirmContracts.invalidateAll();
        getCashconfirmVerfycodeView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any panel counts, so a caller waiting for a settled screen also waits
        // for all three panels.
        if (getCashconfirmRepaymentPlan.hasPendingBindings()) {
            return true;
        }
        if (getCashconfirmContracts.hasPendingBindings()) {
            return true;
        }
        if (getCashconfirmVerfycodeView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the clickDelegate property, the same id setClickDelegate passes to
        // notifyPropertyChanged. Any other id returns false, which tells the caller this layout
        // has no such variable.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            // 0x1 is set, but executeBindings tests only 0x2, so a new delegate causes no listener
            // reassignment; the existing listeners read mClickDelegate when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The panels get the same owner, so any LiveData they observe follows this screen's
        // lifecycle.
        getCashconfirmRepaymentPlan.setLifecycleOwner(lifecycleOwner);
        getCashconfirmContracts.setLifecycleOwner(lifecycleOwner);
        getCashconfirmVerfycodeView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. The constructor's invalidateAll sets 0x2,
        // so the first pass wires them, while a pass triggered by setClickDelegate alone (0x1)
        // skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cashConfirmInsuranceCheckbox.setOnClickListener(mCallbackCheck);
            this.cashConfirmInsuranceRead.setOnClickListener(mCallbackContract);
            this.cashConfirmNext.setOnClickListener(mCallbackNext);
            this.mboundView4.setOnClickListener(mCallbackRepayment);
        }
        // After this layout's own work, each panel runs its own binding pass.
        executeBindingsOn(getCashconfirmRepaymentPlan);
        executeBindingsOn(getCashconfirmContracts);
        executeBindingsOn(getCashconfirmVerfycodeView);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate clickDelegate = mClickDelegate;
        // A click that arrives before a delegate is set, or after it is set back to null, is
        // dropped silently.
        if (clickDelegate == null) {
            return;
        }
        // Ids other than 1 to 4 match no case and are ignored.
        switch(sourceId) {
            case 1: {
                clickDelegate.onContractCheckClick(callbackArg_0);
                break;
            }
            case 2: {
                clickDelegate.onViewContractClick(callbackArg_0);
                break;
            }
            case 3: {
                clickDelegate.onNextStepClick(callbackArg_0);
                break;
            }
            case 4: {
                clickDelegate.onRepaymentPlanClick(callbackArg_0);
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickDelegate
        flag 1 (0x2L): null
    flag mapping end*/
}
