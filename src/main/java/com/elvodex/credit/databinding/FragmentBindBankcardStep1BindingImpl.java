/*
 * Binds the step-one bank card layout. It finds the layout's views, puts two click listeners on
 * the clear icon and the next button, and forwards each click to the ClickDelegate the binding
 * holds. The constructor finds the views once through mapBindings and sViewsWithIds. It then calls
 * invalidateAll, which marks the listener flag so the first executeBindings attaches both
 * listeners. setClickDelegate or setVariable can replace the delegate at any time, and each click
 * reads whichever delegate is current, so a swap needs no rebinding to take effect. The methods
 * take the instance lock whenever they read or write the dirty flags.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodex.credit.R;

public class FragmentBindBankcardStep1BindingImpl extends FragmentBindBankcardStep1Binding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots in the array that mapBindings fills. Slots 3 to 7 come
        // from here, slot 0 is the root, and slots 1 and 2 hold the two views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_tip, 3);
        sViewsWithIds.put(R.id.bind_bandcard_name, 4);
        sViewsWithIds.put(R.id.bind_bandcard_content, 5);
        sViewsWithIds.put(R.id.bind_bandcard_num_tips, 6);
        sViewsWithIds.put(R.id.bind_bandcard_num, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallbackClear;
    @Nullable
    private final android.view.View.OnClickListener mCallbackNext;

    public FragmentBindBankcardStep1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 8 slots because the highest index used is 7, for bind_bandcard_num.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentBindBankcardStep1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which observes nothing. Each view is
        // cast from its own slot: for example, the EditText comes from slot 7, the slot registered
        // for bind_bandcard_num.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.bindBandcardClear.setTag(null);
        this.bindBandcardStep1Next.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackClear = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallbackNext = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        // Sets flag 0x2 so the first executeBindings attaches the listeners; this overwrites the
        // field's all-ones starting value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepOneFragment.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepOneFragment.ClickDelegate clickDelegate) {
        this.mClickDelegate = clickDelegate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Only flag 0x1 is raised here, and executeBindings acts on 0x2 alone, so this rebind
        // attaches nothing new. The click handlers read the delegate from mClickDelegate when a
        // click happens.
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
            // Copying and then clearing under the lock means a flag that another thread sets while
            // the bindings below run is kept for the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.bindBandcardClear.setOnClickListener(mCallbackClear);
            this.bindBandcardStep1Next.setOnClickListener(mCallbackNext);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepOneFragment.ClickDelegate clickDelegate = mClickDelegate;
                // clickDelegate != null
                boolean clickDelegate_1 = (clickDelegate) != (null);



                // With a null delegate the click does nothing instead of throwing.
                if (clickDelegate_1) {
                            clickDelegate.onClearClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepOneFragment.ClickDelegate clickDelegate = mClickDelegate;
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
