/*
 * Connects the SMS-code step layout to its click handling through the data binding library's
 * dirty-flag cycle. The constructor maps 18 view slots, hands the views to the parent binding and
 * calls invalidateAll so the first pass runs. setClickDelegate only stores the delegate and raises
 * a bit. executeBindings installs the single click listener on a full rebind, and each tap reads
 * whatever delegate is stored at that moment, so a delegate set later takes effect without
 * installing the listener again. Setters and the binding pass share the flag word under the
 * object's lock.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the third bind-card step (SMS code). Slot 0 is the root and slot 1 the next button,
 * found by their layout tags; the button forwards clicks to the delegate's submitVerifyCode.
 */
public class FragmentBindBankcardStep3BindingImpl extends FragmentBindBankcardStep3Binding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 17 are found by view id. No binding step in this class touches them; they are
     * only passed to the parent as fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot number must be unique and below the 18 passed to mapBindings, or the casts in
        // the constructor would read the wrong view.
        sViewsWithIds.put(R.id.bind_bandcard_step4_tips1, 2);
        sViewsWithIds.put(R.id.bind_bandcard_step4_tips2, 3);
        sViewsWithIds.put(R.id.bind_bandcard_step4_code, 4);
        sViewsWithIds.put(R.id.verifycode_view, 5);
        sViewsWithIds.put(R.id.verifycode_view_1, 6);
        sViewsWithIds.put(R.id.verifycode_view_2, 7);
        sViewsWithIds.put(R.id.verifycode_view_3, 8);
        sViewsWithIds.put(R.id.verifycode_view_4, 9);
        sViewsWithIds.put(R.id.verifycode_view_5, 10);
        sViewsWithIds.put(R.id.verifycode_view_6, 11);
        sViewsWithIds.put(R.id.verifycode_eidttext, 12);
        sViewsWithIds.put(R.id.bind_bandcard_step4_code_error_tips, 13);
        sViewsWithIds.put(R.id.bind_bandcard_step4_countdown_view, 14);
        sViewsWithIds.put(R.id.verifycode_countdown_view_1, 15);
        sViewsWithIds.put(R.id.verifycode_view_countdown, 16);
        sViewsWithIds.put(R.id.verifycode_countdown_view_2, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackNext;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBindBankcardStep3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an array indexed by slot, which the private
        // constructor reads from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentBindBankcardStep3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are watched, which is why
        // onFieldChange always returns false. Each cast must match the view type in its slot;
        // bindings[1] goes in the fourth view position.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.EditText) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.elvodex.middlemodule.widget.MessageCountDownView) bindings[16]
            );
        // Clears the layout tag that mapBindings used to find the view, so the view keeps no tag
        // once it is mapped.
        this.bindBandcardStep4Next.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later library lookup on the same view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallbackNext = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        // The listener object must exist before this call, because the first pass installs
        // mCallbackNext. The call also replaces the all-ones starting flags with just 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new clickDelegate.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // made before the next pass share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x1 from a delegate change that
            // updates no views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted. A non-delegate object with that id throws
        // ClassCastException at the cast, and any other id returns false.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepThreeFragment.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepThreeFragment.ClickDelegate clickDelegate) {
        // The field is written before the flag is raised, so a pass triggered by this call sees
        // the new delegate.
        this.mClickDelegate = clickDelegate;
        synchronized(this) {
            // OR-ing keeps a pending 0x2. Calling this right after construction leaves 0x3, and
            // the next pass still installs the listener.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 2, the same id that setVariable dispatches on.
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // bits for a new pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind touches the view. For example, a delegate change alone leaves 0x1,
        // and 0x1 & 0x2 is 0, so the listener is not set again; the existing listener already
        // reads the new delegate on tap.
        if ((dirtyFlags & 0x2L) != 0) {
            this.bindBandcardStep4Next.setOnClickListener(mCallbackNext);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepThreeFragment.ClickDelegate clickDelegate = mClickDelegate;
        // A delegate that was never set, or was set to null, makes the tap do nothing. sourceId is
        // not checked because 1 is the only callback id created.
        if (clickDelegate != null) {
            clickDelegate.submitVerifyCode(callbackArg_0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickDelegate
        flag 1 (0x2L): null
    flag mapping end*/
}
