/*
 * Binds the cash progress screen. The bindings array filled by mapBindings becomes typed view
 * fields, and the two included layouts become child bindings. Clicks on cashConfirmNext go to the
 * click delegate. mDirtyFlags uses 0x1 for the included reject binding, 0x2 for clickDelegate and
 * 0x4 for a full bind. invalidateAll sets the full-bind flag and invalidates both children.
 * executeBindings then clears the flags, attaches the click listener on a full bind and runs both
 * child bindings. The click handler reads mClickDelegate at click time, so the delegate can be set
 * before or after the first bind.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCashProgressBindingImpl extends ActivityCashProgressBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eighteen slots cover every view mapBindings fills: 0 to 3 hold views found by tag, 4 and
        // 5 hold the two included layouts, and 6 to 17 hold the views listed by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        // The reject layout is included inside slot 1, the RelativeLayout kept as boundView1, and
        // its binding lands in slot 5; the contact layout below sits inside slot 2, the content
        // layout, and lands in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"layout_getcash_reject"},
            new int[] {5},
            new int[] {com.elvodex.credit.R.layout.layout_getcash_reject});
        sIncludes.setIncludes(2, 
            new String[] {"layout_contact_server"},
            new int[] {4},
            new int[] {com.elvodex.credit.R.layout.layout_contact_server});
        // Maps each view id to the slot its view fills in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_layout, 6);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_icon, 7);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_state, 8);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_state_tips, 9);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_amount, 10);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_amount_arrowright, 11);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_amount_info, 12);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_line1, 13);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_bankcard_tips, 14);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_bankcard_arrowright, 15);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_bankcard_info, 16);
        sViewsWithIds.put(com.elvodex.credit.R.id.cash_progress_line2, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout boundView1;
    @Nullable
    private final LayoutContactServerBinding boundView2;
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public ActivityCashProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityCashProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the included reject binding,
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[17]
            , (LayoutGetcashRejectBinding) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            );
        // mapBindings found these views by tag, so each tag is cleared once the view is mapped.
        this.cashConfirmNext.setTag(null);
        // Makes this binding the container of the include, so rebind requests from it go through
        // this binding.
        setContainedBinding(this.cashProgressReject);
        this.content.setTag(null);
        this.boundView1 = (android.widget.RelativeLayout) bindings[1];
        this.boundView1.setTag(null);
        this.boundView2 = (LayoutContactServerBinding) bindings[4];
        setContainedBinding(this.boundView2);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with the full-bind flag and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: a full bind covers any pending partial flags, and 0x4
                // alone is what makes executeBindings attach the click listener.
                mDirtyFlags = 0x4L;
        }
        boundView2.invalidateAll();
        cashProgressReject.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts, since executeBindings runs both children.
        if (boundView2.hasPendingBindings()) {
            return true;
        }
        if (cashProgressReject.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is clickDelegate; any other id returns false so the caller knows this layout has no
        // such variable.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.cash.view.activity.CashStatusActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.CashStatusActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            // executeBindings never tests flag 0x2; the click callback reads mClickDelegate when a
            // click happens, so a new delegate takes effect at once.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same owner, so any LiveData they observe follows this screen's
        // lifecycle.
        boundView2.setLifecycleOwner(lifecycleOwner);
        cashProgressReject.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCashProgressReject((LayoutGetcashRejectBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCashProgressReject(LayoutGetcashRejectBinding CashProgressReject, int fieldId) {
        // Field id 0 means any property of the include changed; other ids are ignored and return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so a setter racing with this
            // pass sets fresh flags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full bind sets the listener; it needs no update later because the callback reads
        // the delegate itself.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cashConfirmNext.setOnClickListener(clickCallback);
        }
        // Both children are run on every pass, whatever this binding's own flags are.
        executeBindingsOn(boundView2);
        executeBindingsOn(cashProgressReject);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickDelegate
        pp.elvodex.credit.cash.view.activity.CashStatusActivity.ClickDelegate clickDelegate = mClickDelegate;
        // clickDelegate != null
        boolean clickDelegateJavaLangObjectNull = false;



        // The delegate is copied to a local first so it cannot turn null between this check and
        // the call; with no delegate the click does nothing.
        clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
        if (clickDelegateJavaLangObjectNull) {


            clickDelegate.onViewBillClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cashProgressReject
        flag 1 (0x2L): clickDelegate
        flag 2 (0x4L): null
    flag mapping end*/
}
