/*
 * Binds the pre-credit layout to two variables, a click delegate and a view-model item. The
 * constructor maps nineteen view slots, creates four click listeners with source ids 1 to 4 and
 * schedules a full rebind. executeBindings attaches the listeners when bit 0x4 is set. When bit
 * 0x1 is set and a delegate is present, it also adds the delegate's text watcher to the name
 * field. Clicks with ids 1 to 3 go to the delegate and id 4 goes to the item; each target is read
 * at click time and the call is skipped if it is null.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the real-name and bank card screen. The ID and bank card scan icons and the phone
 * tip call the click delegate; the next step calls the view model's onSubmitClick. The name field
 * reports its edits to the click delegate's text watcher.
 */
public class ActivityPreCreditBindingImpl extends ActivityPreCreditBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 4 hold the root and the four views with click bindings, so these id-only
        // views take slots 5 to 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_tip, 5);
        sViewsWithIds.put(R.id.tv_tip, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.et_name, 8);
        sViewsWithIds.put(R.id.v_line_below_name, 9);
        sViewsWithIds.put(R.id.tv_id, 10);
        sViewsWithIds.put(R.id.ed_id, 11);
        sViewsWithIds.put(R.id.v_line_below_id, 12);
        sViewsWithIds.put(R.id.tv_bankcard, 13);
        sViewsWithIds.put(R.id.ed_bankcard, 14);
        sViewsWithIds.put(R.id.v_line_below_bankcard, 15);
        sViewsWithIds.put(R.id.tv_phone, 16);
        sViewsWithIds.put(R.id.ed_phone, 17);
        sViewsWithIds.put(R.id.v_line_below_phone, 18);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackIdScan;
    @Nullable
    private final android.view.View.OnClickListener mCallbackBankcardScan;
    @Nullable
    private final android.view.View.OnClickListener mCallbackPhoneTip;
    @Nullable
    private final android.view.View.OnClickListener mCallbackNext;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPreCreditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots cover indices 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityPreCreditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the base constructor's parameter order, not slot order; for example slot 14
        // comes first and slot 0, the root, sits in the middle. Each index must stay paired with
        // its position.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[18]
            );
        // Clears the binding tags on the five views that carried them: the root and the four
        // clickable views.
        this.ibBankcardScan.setTag(null);
        this.ibIdScan.setTag(null);
        this.imPhoneTip.setTag(null);
        this.mainRoot.setTag(null);
        this.tvNextStep.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackIdScan = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallbackBankcardScan = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        mCallbackPhoneTip = new com.elvodex.credit.generated.callback.OnClickListener(this, 3);
        mCallbackNext = new com.elvodex.credit.generated.callback.OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites every pending bit, including a 0x1 left by setClickDelegate, with 0x4 alone.
        synchronized(this) {
                // 0x4 is the full-rebind bit; 0x1 marks a new clickDelegate, 0x2 a new item.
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
        // Id 2 sets the delegate and id 3 the item, and any other id returns false. An object of
        // the wrong type makes the cast throw ClassCastException.
        if (2 == variableId) {
            setClickDelegate((pp.elvodex.credit.credit.view.PreCreditActivity.ClickDelegate) variable);
        }
        else if (3 == variableId) {
            setItem((pp.elvodex.credit.credit.viewmodel.PreCreditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickDelegate(@Nullable pp.elvodex.credit.credit.view.PreCreditActivity.ClickDelegate ClickDelegate) {
        // Set before the flag, so clicks reach the new delegate even before the rebind runs.
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.PreCreditViewModel Item) {
        // Bit 0x2 is not tested in executeBindings. The item is read only when the next-step view
        // is clicked, so the queued pass does nothing for it.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Watchers added by earlier passes stay on etName, and each pass with 0x1 and a non-null
        // delegate adds one more. A null delegate skips this step.
        if ((dirtyFlags & 0x1L) != 0 && mClickDelegate != null) {
            this.etName.addTextChangedListener(mClickDelegate.getTextWatcher());
        }
        // Example: after construction and setClickDelegate the flags are 0x5, so one pass adds the
        // watcher and attaches all four listeners.
        if ((dirtyFlags & 0x4L) != 0) {
            this.ibIdScan.setOnClickListener(mCallbackIdScan);
            this.ibBankcardScan.setOnClickListener(mCallbackBankcardScan);
            this.imPhoneTip.setOnClickListener(mCallbackPhoneTip);
            this.tvNextStep.setOnClickListener(mCallbackNext);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        pp.elvodex.credit.credit.view.PreCreditActivity.ClickDelegate clickDelegate = mClickDelegate;
        // Both variables are read once, so a setter running during the click cannot change the
        // target between the null check and the call.
        pp.elvodex.credit.credit.viewmodel.PreCreditViewModel item = mItem;
        // Nulls are checked per case, so a missing delegate does not block the next step, which
        // needs only the item.
        switch(sourceId) {
            case 1: {
                if (clickDelegate != null) {
                    clickDelegate.onIdCardClick();
                }
                break;
            }
            case 2: {
                if (clickDelegate != null) {
                    clickDelegate.onBankCardClick();
                }
                break;
            }
            case 3: {
                if (clickDelegate != null) {
                    clickDelegate.showPhoneDialog();
                }
                break;
            }
            case 4: {
                if (item != null) {
                    item.onSubmitClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickDelegate
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
