/*
 * Binds the credit screen by mapping ten slots, then on the first full pass attaching three click
 * listeners. Their clicks call the current item's liveness, OCR or basic-info start method. The
 * item drives no view state here: setItem only records it and marks it dirty, and each click reads
 * mItem when it happens. Flags are swapped out under the instance lock in executeBindings.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the credit submission screen. The liveness, ID-card OCR and basic-info buttons call
 * the view model's start methods; the next button is wired by the activity.
 */
public class ActivityCreditBindingImpl extends ActivityCreditBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 4 to 9 are found by id, 0 is the root, and 1 to 3 are the tagged buttons that
        // get listeners, so the array has 10 slots.
        sViewsWithIds.put(R.id.tv_credit_title2, 4);
        sViewsWithIds.put(R.id.tv_credit_limit2, 5);
        sViewsWithIds.put(R.id.btn_liveness_success, 6);
        sViewsWithIds.put(R.id.btn_ocr_success, 7);
        sViewsWithIds.put(R.id.btn_base_success, 8);
        sViewsWithIds.put(R.id.btn_next, 9);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackLiveness;
    @Nullable
    private final android.view.View.OnClickListener mCallbackOcr;
    @Nullable
    private final android.view.View.OnClickListener mCallbackBaseInfo;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCreditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCreditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange has no slot to
        // handle and returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // The three listener targets and the root carried binding tags, which are cleared after
        // mapping; id-only views such as btnNext are left as they are.
        this.btnBaseInfo.setTag(null);
        this.btnLiveness.setTag(null);
        this.btnOcr.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackLiveness = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallbackOcr = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        mCallbackBaseInfo = new com.elvodex.credit.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new item.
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
        // Id 3 is item, the same id setItem passes to notifyPropertyChanged; any other id returns
        // false.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.credit.viewmodel.CreditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.CreditViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: setItem alone leaves dirtyFlags at 0x1, and 0x1 & 0x2 is 0, so
            // executeBindings attaches nothing; the listeners from the first pass already read the
            // new item on click.
            mDirtyFlags |= 0x1L;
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
        // Only the full-rebind bit wires listeners, and the constructor's invalidateAll makes sure
        // it is set for the first pass.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnLiveness.setOnClickListener(mCallbackLiveness);
            this.btnOcr.setOnClickListener(mCallbackOcr);
            this.btnBaseInfo.setOnClickListener(mCallbackBaseInfo);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        pp.elvodex.credit.credit.viewmodel.CreditViewModel item = mItem;
        // Clicks before setItem, or after setItem(null), do nothing.
        if (item == null) {
            return;
        }
        // Ids outside 1 to 3 match no case and are ignored.
        switch(sourceId) {
            case 1: {
                item.startFaceLiveness();
                break;
            }
            case 2: {
                item.startIdCardOcr();
                break;
            }
            case 3: {
                item.startBasicInfo();
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
