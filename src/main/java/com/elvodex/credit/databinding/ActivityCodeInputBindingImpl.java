/*
 * Binds activity_code_input: it shows the view model's phone number in tvPhone and gives tvResend
 * the click listener offered by the click delegate. Each setter ORs a flag into mDirtyFlags and
 * requests a rebind. A change in the phone-number LiveData arrives through onFieldChange and sets
 * its own flag. executeBindings clears the flags under the lock and updates only the views whose
 * flags are set. The phone LiveData is registered again on each pass that reads it, so replacing
 * vm moves observation to the new model.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCodeInputBindingImpl extends ActivityCodeInputBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids take slots 3 to 6; slots 0 to 2 (llRoot, tvPhone, tvResend) are found by
        // tag, which is why only those three tags are cleared below.
        sViewsWithIds.put(com.elvodex.credit.R.id.sv, 3);
        sViewsWithIds.put(com.elvodex.credit.R.id.input_view, 4);
        sViewsWithIds.put(com.elvodex.credit.R.id.ll_resend_container, 5);
        sViewsWithIds.put(com.elvodex.credit.R.id.tv_countdown, 6);
    }

    public ActivityCodeInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCodeInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (pp.elvodex.credit.widget.SmsVerificationCodeView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.elvodex.middlemodule.widget.CountdownTextView) bindings[2]
            );
        this.llRoot.setTag(null);
        this.tvPhone.setTag(null);
        this.tvResend.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-bind flag; it falls inside both masks tested in executeBindings,
                // so both the phone text and the resend listener get set.
                mDirtyFlags = 0x8L;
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
        // Id 2 is clickDelegate and id 4 is vm; any other id returns false.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.login.view.CodeInputActivity.ClickDelegate) variable);
        }
        else if (4 == variableId) {
            setVm((pp.elvodex.credit.login.model.LoginCodeInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.login.view.CodeInputActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable pp.elvodex.credit.login.model.LoginCodeInputViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the phone-number LiveData registered in executeBindings.
                return onChangeVmPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> VmPhoneNumber, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmPhoneNumber = null;
        // localize variables for thread safety
        // clickDelegate
        pp.elvodex.credit.login.view.CodeInputActivity.ClickDelegate clickDelegate = mClickDelegate;
        // vm
        pp.elvodex.credit.login.model.LoginCodeInputViewModel vm = mVm;
        // vm.phoneNumber
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPhoneNumber1 = null;

        // 0xd is flags 0x1, 0x4 and 0x8, so the phone text is read again when the LiveData value
        // changes, when vm is replaced, or on a full bind. For example, setVm alone leaves the
        // flags at 0x4, which passes this test but fails 0xa, so tvResend is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {



                if (vm != null) {
                    // read vm.phoneNumber
                    vmPhoneNumber1 = vm.getPhoneLiveData();
                }
                // Registers slot 0 on the current LiveData in place of any earlier one; when vm or
                // its LiveData is null, null is passed here and tvPhone gets a null text below.
                updateLiveDataRegistration(0, vmPhoneNumber1);


                if (vmPhoneNumber1 != null) {
                    // read vm.phoneNumber.getValue()
                    vmPhoneNumber = vmPhoneNumber1.getValue();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, vmPhoneNumber);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // 0xa is flags 0x2 and 0x8. The listener comes from the delegate's getClickListener,
            // and a null delegate sets a null listener, which replaces the previous one.
            this.tvResend.setOnClickListener(((android.view.View.OnClickListener)(((clickDelegate) != null) ? clickDelegate.getClickListener() : (null))));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.phoneNumber
        flag 1 (0x2L): clickDelegate
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
