/*
 * Implements the ID-card scan-prepare binding: it sorts the inflated views into indexed slots,
 * routes five clicks to a ClickDelegate and keeps the next-step view's selected state in line with
 * a LiveData from the item. Setters and LiveData changes set bits in mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits and redoes only the work they cover.
 * Bit 0x1 is a LiveData value change, 0x2 a new item, 0x4 a new delegate and 0x8 a full
 * invalidation. Clicks reach _internalCallbackOnClick with a source id from 1 to 5 and go to
 * whatever delegate is set at that moment.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity;
import pp.elvodex.credit.ocr.viewmodel.OcrViewModel;
import pp.elvodex.credit.utils.DataBindingAdapter;

public class ActivityIdcardScanPrepareBindingImpl extends ActivityIdcardScanPrepareBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id alone take slots 6 to 11 of the bindings array; slots 0 to 5 hold the root
     * and the views whose attributes are bound.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ocr_title, 6);
        sViewsWithIds.put(R.id.ll_front_success, 7);
        sViewsWithIds.put(R.id.ll_back_success, 8);
        sViewsWithIds.put(R.id.ll_id_info, 9);
        sViewsWithIds.put(R.id.id_name, 10);
        sViewsWithIds.put(R.id.id_card, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback16;
    @Nullable
    private final View.OnClickListener mCallback17;
    @Nullable
    private final View.OnClickListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback18;

    /**
     * 12 is the bindings array length: six bound slots (0 to 5) plus the six id-only views.
     */
    public ActivityIdcardScanPrepareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityIdcardScanPrepareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved; executeBindings registers the item's button-state
        // LiveData in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags the layout put on bound views for mapBindings, once those views have
        // been collected.
        this.backPhotoAlbum.setTag(null);
        this.frontPhotoAlbum.setTag(null);
        this.idcardPrepaerIv1.setTag(null);
        this.idcardPrepaerIv2.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvNextStep.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.elvodex.credit.generated.callback.OnClickListener(this, 3);
        mCallback17 = new com.elvodex.credit.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallback15 = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.elvodex.credit.generated.callback.OnClickListener(this, 5);
        // Sets bit 0x8 so the first executeBindings attaches the listeners and reads the item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits instead of adding to them; 0x8 is enough on its own
                // because both branches of executeBindings test for it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; the field starts with every bit set, so a binding
            // counts as pending even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the "item" variable, 2 is "clickDelegate"
        if (3 == variableId) {
            setItem((OcrViewModel) variable);
        }
        else if (2 == variableId) {
            setClickDelegate((IdCardScanPrepareActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 falls inside the 0xb mask, so the next pass reads the new item's LiveData and moves
     * slot 0 over to it.
     */
    public void setItem(@Nullable OcrViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * No executeBindings branch tests bit 0x4 alone, because the delegate is read only when a
     * click arrives.
     */
    public void setClickDelegate(@Nullable IdCardScanPrepareActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the LiveData registered from item.getButtonEnabled(); no other slot is in
        // use.
        switch (localFieldId) {
            case 0 :
                return onChangeItemCommitBtnState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the LiveData's value changed; bit 0x1 is set and true is returned so the
     * base class schedules a rebind. Other field ids are ignored.
     */
    private boolean onChangeItemCommitBtnState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemCommitBtnState, int fieldId) {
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
        // Takes the bits and clears them under the lock, so a change made while bindings run sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OcrViewModel item = mItem;
        java.lang.Boolean itemBtnState = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> itemCommitBtnState = null;

        // 0xb is 0x1, 0x2 and 0x8 together. For example, after setItem the flags are 0x2, and 0x2
        // & 0xb = 0x2, so the LiveData is read again; after setClickDelegate alone they are 0x4,
        // and 0x4 & 0xb = 0.
        if ((dirtyFlags & 0xbL) != 0) {



                if (item != null) {
                    // read item.commitBtnState
                    itemCommitBtnState = item.getButtonEnabled();
                }
                // Called even when there is no item, with null, so slot 0 drops the LiveData of
                // any earlier item.
                updateLiveDataRegistration(0, itemCommitBtnState);


                if (itemCommitBtnState != null) {
                    // read item.commitBtnState.getValue()
                    itemBtnState = itemCommitBtnState.getValue();
                }
        }
        // Listeners are attached only on full invalidation because the callback objects are final
        // and each view keeps the same one.
        if ((dirtyFlags & 0x8L) != 0) {

            this.backPhotoAlbum.setOnClickListener(mCallback17);
            this.frontPhotoAlbum.setOnClickListener(mCallback15);
            this.idcardPrepaerIv1.setOnClickListener(mCallback14);
            this.idcardPrepaerIv2.setOnClickListener(mCallback16);
            this.tvNextStep.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // safeUnbox turns a null Boolean into false, so a missing item, a missing LiveData or
            // an unset value all pass false to bindSelected.
            DataBindingAdapter.bindSelected(this.tvNextStep, androidx.databinding.ViewDataBinding.safeUnbox(itemBtnState));
        }
    }
    /**
     * The delegate is copied into a local once, so the null check and the call use the same
     * reference even if setClickDelegate runs on another thread. A null delegate or an unknown
     * source id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean ClickDelegateNotNull = false;
        IdCardScanPrepareActivity.ClickDelegate ClickDelegate = mClickDelegate;



        switch(sourceId) {
            case 1: {
                // ClickDelegate != null
                ClickDelegateNotNull = (ClickDelegate) != (null);
                // ClickDelegate
                if (ClickDelegateNotNull) {




                    ClickDelegate.onPortraitScanClick();
                }
                break;
            }
            case 2: {
                // ClickDelegate != null
                ClickDelegateNotNull = (ClickDelegate) != (null);
                // ClickDelegate
                if (ClickDelegateNotNull) {




                    // Album selection from frontPhotoAlbum passes 1; the one from backPhotoAlbum
                    // passes 2.
                    ClickDelegate.onAlbumSelect(1);
                }
                break;
            }
            case 3: {
                // ClickDelegate != null
                ClickDelegateNotNull = (ClickDelegate) != (null);
                // ClickDelegate
                if (ClickDelegateNotNull) {




                    ClickDelegate.onBackSideScanClick();
                }
                break;
            }
            case 4: {
                // ClickDelegate != null
                ClickDelegateNotNull = (ClickDelegate) != (null);
                // ClickDelegate
                if (ClickDelegateNotNull) {




                    ClickDelegate.onAlbumSelect(2);
                }
                break;
            }
            case 5: {
                // ClickDelegate != null
                ClickDelegateNotNull = (ClickDelegate) != (null);
                // ClickDelegate
                if (ClickDelegateNotNull) {




                    ClickDelegate.onConfirmClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
