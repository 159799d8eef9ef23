/*
 * Binds the repayment-plan panel: it finds the panel's views, puts the adapter into the
 * RecyclerView and sends taps on the close view to the click delegate. Setters record which value
 * changed in mDirtyFlags and ask for a rebind. executeBindings takes and clears those flags under
 * the lock, then does only the work they call for. The close listener is attached on the full bind
 * that the constructor starts through invalidateAll. The delegate is read only at click time, so a
 * delegate set later still takes effect.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

public class LayoutCashconfirmRepaymentPlanBindingImpl extends LayoutCashconfirmRepaymentPlanBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no expressions, so they are found by id into slots 3 to 5.
        sViewsWithIds.put(R.id.get_cash_coupon_bg_img, 3);
        sViewsWithIds.put(R.id.repayment_plan_title, 4);
        sViewsWithIds.put(R.id.repayment_plan_subtitle, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @Nullable
    private final View.OnClickListener mCallback56;
    private long mDirtyFlags = -1L;

    public LayoutCashconfirmRepaymentPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are: root 0, recyclerContainer 1, repaymentPlanClose 2, getCashCouponBgImg 3,
        // repaymentPlanTitle 4, repaymentPlanSubtitle 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the base binding declares, in the base constructor's order
     * rather than slot order, so these indexes must stay in step with sViewsWithIds and the
     * layout's tags.
     */
    private LayoutCashconfirmRepaymentPlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.repaymentPlanClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing because the full-bind bit already covers every
                // other bit.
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
        if (1 == variableId) {
            setAdapter((pp.elvodex.credit.cash.model.GetCashAdapter) variable);
        }
        else if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate) variable);
        }
        else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable pp.elvodex.credit.cash.model.GetCashAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings set the RecyclerView's adapter again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            // No binding step tests 0x2 on its own; the delegate is fetched when the click
            // arrives.
            mDirtyFlags |= 0x2L;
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
            // A setter that runs during binding either lands before this copy or sets a fresh bit
            // after it, so its change is never lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pp.elvodex.credit.cash.model.GetCashAdapter adapter = mAdapter;

        if ((dirtyFlags & 0x4L) != 0) {
            this.repaymentPlanClose.setOnClickListener(mCallback56);
        }
        // 0x5 is the adapter bit 0x1 plus the full-bind bit 0x4: flags of 0x2 alone skip this
        // step, while 0x1 or 0x4 set the adapter, null included.
        if ((dirtyFlags & 0x5L) != 0) {
            this.recyclerContainer.setAdapter(adapter);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // clickDelegate
        pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate clickDelegate = mClickDelegate;
        // clickDelegate != null
        boolean clickDelegateNotNull = false;

        clickDelegateNotNull = (clickDelegate) != (null);
        // With no delegate set, the tap is dropped without any effect.
        if (clickDelegateNotNull) {
            clickDelegate.onCloseRepaymentPlanClick(view);
        }
    }
}
