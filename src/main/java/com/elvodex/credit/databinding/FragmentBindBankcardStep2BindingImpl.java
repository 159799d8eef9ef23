/*
 * Binds the step-two bank card layout. The constructor maps twelve view slots and hands the views
 * to FragmentBindBankcardStep2Binding. It also marks the listener flag, so the first
 * executeBindings sets click listeners on the clear icon and on bindBandcardStep3Next. Each click
 * then passes through _internalCallbackOnClick to whatever
 * BindBankCardStepTwoFragment.ClickDelegate is current at that moment. Flag 0x1 records a delegate
 * change and flag 0x2 a full invalidation, and the methods touch both under the instance lock.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodex.credit.R;

public class FragmentBindBankcardStep2BindingImpl extends FragmentBindBankcardStep2Binding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 11 come from these ids. Slot 0 is the root and slots 1 and 2 are the two
        // views whose tags the constructor clears, which makes the 12 slots requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_tip, 3);
        sViewsWithIds.put(R.id.bind_bandcard_num_2, 4);
        sViewsWithIds.put(R.id.bind_bandcard_num_icon1, 5);
        sViewsWithIds.put(R.id.bind_bandcard_num_icon2, 6);
        sViewsWithIds.put(R.id.bind_bandcard_num_name, 7);
        sViewsWithIds.put(R.id.bind_bandcard_num_type, 8);
        sViewsWithIds.put(R.id.bind_bandcard_content, 9);
        sViewsWithIds.put(R.id.bind_bandcard_phone_tips, 10);
        sViewsWithIds.put(R.id.bind_bandcard_phone, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallbackClear;
    @Nullable
    private final android.view.View.OnClickListener mCallbackNext;

    public FragmentBindBankcardStep2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is one more than the highest slot, 11, which belongs to bind_bandcard_phone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentBindBankcardStep2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // bindBandcardContent is second in the list but comes from slot 9, where
        // R.id.bind_bandcard_content was registered. A local field count of 0 means nothing is
        // observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.bindBandcardClear.setTag(null);
        this.bindBandcardStep3Next.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackClear = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallbackNext = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is dropped; this loses nothing
                // because executeBindings has no work for 0x1.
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
        // Accepts only variable id 2, the same id that setClickDelegate reports through
        // notifyPropertyChanged. A value of the wrong type fails the cast with ClassCastException,
        // and any other id returns false with no change.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepTwoFragment.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepTwoFragment.ClickDelegate clickDelegate) {
        this.mClickDelegate = clickDelegate;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on 0x2. A delegate change alone (0x1) leaves them in place,
        // since they read mClickDelegate at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.bindBandcardClear.setOnClickListener(mCallbackClear);
            this.bindBandcardStep3Next.setOnClickListener(mCallbackNext);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepTwoFragment.ClickDelegate clickDelegate = mClickDelegate;
                // clickDelegate != null
                boolean clickDelegate_1 = (clickDelegate) != (null);



                // With no delegate set, clear clicks are dropped without error.
                if (clickDelegate_1) {
                            clickDelegate.onClearClick(callbackArg_0);
                }
                break;
            }
            // Case 2 comes from mCallbackNext, the listener on bindBandcardStep3Next.
            case 2: {
                // localize variables for thread safety
                pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepTwoFragment.ClickDelegate clickDelegate = mClickDelegate;
                // clickDelegate != null
                boolean clickDelegate_1 = (clickDelegate) != (null);



                if (clickDelegate_1) {
                            clickDelegate.onNextClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickDelegate
        flag 1 (0x2L): null
    flag mapping end*/
}
