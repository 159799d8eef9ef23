/*
 * Finds every view of activity_credit_ing once and wires a single click listener that forwards to
 * the item's goHome. The constructor maps the view tree into an array, passes thirty entries to
 * the base class, keeps the root and the view in slot 1, builds the click callback and marks
 * everything dirty. setItem and invalidateAll set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and attaches the listener only on a full
 * rebind. A click reads mItem at that moment, so a newer item takes effect with no rebind.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the credit review (crediting) screen: the step rows are found by id and animated by
 * the activity; the go-home button calls the view model's goHome.
 */
public class ActivityCreditIngBindingImpl extends ActivityCreditIngBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    /**
     * No other layout is included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root and slot 1 the
        // view found by its binding tag, so ids use slots 2 through 31.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.credit_ing_group0, 2);
        sViewsWithIds.put(R.id.credit_ing_group1, 3);
        sViewsWithIds.put(R.id.credit_ing_group2, 4);
        sViewsWithIds.put(R.id.credit_ing_group3, 5);
        sViewsWithIds.put(R.id.credit_ing_group4, 6);
        sViewsWithIds.put(R.id.im_cycle_step1, 7);
        sViewsWithIds.put(R.id.im_cycle_step2, 8);
        sViewsWithIds.put(R.id.im_cycle_step3, 9);
        sViewsWithIds.put(R.id.im_cycle_step4, 10);
        sViewsWithIds.put(R.id.im_step1, 11);
        sViewsWithIds.put(R.id.im_step1_back, 12);
        sViewsWithIds.put(R.id.im_step2, 13);
        sViewsWithIds.put(R.id.im_step2_back, 14);
        sViewsWithIds.put(R.id.im_step3, 15);
        sViewsWithIds.put(R.id.im_step3_back, 16);
        sViewsWithIds.put(R.id.im_step4, 17);
        sViewsWithIds.put(R.id.im_step4_back, 18);
        sViewsWithIds.put(R.id.start_ocr, 19);
        sViewsWithIds.put(R.id.tv_step1, 20);
        sViewsWithIds.put(R.id.tv_step1_progress, 21);
        sViewsWithIds.put(R.id.tv_step1_tip, 22);
        sViewsWithIds.put(R.id.tv_step2, 23);
        sViewsWithIds.put(R.id.tv_step2_progress, 24);
        sViewsWithIds.put(R.id.tv_step2_tip, 25);
        sViewsWithIds.put(R.id.tv_step3, 26);
        sViewsWithIds.put(R.id.tv_step3_progress, 27);
        sViewsWithIds.put(R.id.tv_step3_tip, 28);
        sViewsWithIds.put(R.id.tv_step4, 29);
        sViewsWithIds.put(R.id.tv_step4_progress, 30);
        sViewsWithIds.put(R.id.tv_step4_tip, 31);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This is the view in slot 1, the one that receives the go-home click listener in
     * executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackGoHome;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCreditIngBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array size: root at 0, tagged view at 1 and thirty id views at 2 to 31; a new
        // id in the layout needs both a larger count and a new map entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityCreditIngBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, which matches onFieldChange ignoring
        // every change; slots 2 to 31 line up with the base parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find the view, leaving the tag
        // free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root so looking up the binding from that view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallbackGoHome = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        // Comes last so the first pass sees the views and mCallbackGoHome already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing drops a pending 0x1, which loses nothing because
        // executeBindings reacts only to 0x2.
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new item.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for a later frame instead of running it now; several requests
        // before that pass lead to one pass.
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
        // 3 is the property id setItem reports; an object of another type under this id fails the
        // cast with ClassCastException.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.credit.viewmodel.CreditingViewModel) variable);
        }
        else {
            // Unknown ids return false rather than throwing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.CreditingViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending full-rebind bit: flags 0x2 become 0x3 and the next pass still
            // attaches the listener.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that property 3 changed before the rebind is scheduled.
        notifyPropertyChanged(3);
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
            // Copying and zeroing under the lock means a setItem landing during the pass sets a
            // fresh bit and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // An item change alone (0x1) skips this, which is enough because the callback reads mItem
        // at click time rather than capturing it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallbackGoHome);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        pp.elvodex.credit.credit.viewmodel.CreditingViewModel item = mItem;
        // The local copy means a setItem(null) between the check and the call cannot cause a
        // NullPointerException; with no item the click does nothing, and sourceId is not checked
        // since only one callback exists.
        if (item != null) {
            item.goHome();
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
