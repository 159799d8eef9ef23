/*
 * Concrete binding for activity_about. It maps the inflated views into a 15-slot array, passes
 * them to ActivityAboutBinding, and turns three clicks into calls on the stored delegate. Slots 0
 * to 3 are the tagged root, logo, update row and contracts row, and slots 4 to 14 come from
 * sViewsWithIds. Dirty bit 0x2 means a full rebind and bit 0x1 means the delegate changed.
 * executeBindings acts only on 0x2, so the listeners and the rounded logo are set up once. Each
 * listener carries a source id that _internalCallbackOnClick uses to pick a delegate method,
 * reading mClickDelegate at click time.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.setting.view.AboutActivity;
import pp.elvodex.credit.utils.DataBindingAdapter;

public class ActivityAboutBindingImpl extends ActivityAboutBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    // Included layouts
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The ids use slots 4 to 14 so they never
     * collide with the tagged slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_version, 4);
        sViewsWithIds.put(R.id.usercenter_about_wechat_view, 5);
        sViewsWithIds.put(R.id.usercenter_about_wechat_tips, 6);
        sViewsWithIds.put(R.id.usercenter_about_wechat_info, 7);
        sViewsWithIds.put(R.id.usercenter_about_line1, 8);
        sViewsWithIds.put(R.id.usercenter_about_update_tips, 9);
        sViewsWithIds.put(R.id.usercenter_about_update_info, 10);
        sViewsWithIds.put(R.id.usercenter_about_line2, 11);
        sViewsWithIds.put(R.id.contracts_tips, 12);
        sViewsWithIds.put(R.id.contracts_info, 13);
        sViewsWithIds.put(R.id.usercenter_about_line3, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    /**
     * This listener has source id 1 and goes on the logo. mCallback31 uses id 2 on the update row,
     * and mCallback32 uses id 3 on the contracts row.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, one more than the highest index used (14). mapBindings walks the
        // root hierarchy and fills each slot with its view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order; for example, slot 4
        // (about_version) becomes aboutVersion and slot 13 becomes contractsInfo.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Removes the binding markers that mapBindings used to locate slots 0 to 3.
        this.aboutLogo.setTag(null);
        this.contractsView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.usercenterAboutUpdateView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback32 = new com.elvodex.credit.generated.callback.OnClickListener(this, 3);
        // The second argument is the source id handed back to _internalCallbackOnClick. The
        // listeners are built before invalidateAll so the first executeBindings can install them.
        mCallback30 = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallback31 = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the initial -1 and any pending 0x1, leaving
                // only the full-rebind bit that executeBindings tests.
                mDirtyFlags = 2L;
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
        // 2 is clickDelegate's variable id, the same one passed to notifyPropertyChanged. Any
        // other id returns false to say the variable is unknown here.
        if (2 == variableId) {
            setClickDelegate((AboutActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickDelegate(@Nullable AboutActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        // Sets bit 0x1 under the lock shared with executeBindings. No view needs updating, because
        // listeners read mClickDelegate when clicked.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing under the lock means a flag set during this pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setClickDelegate alone the flags are 0x1, and 0x1 & 0x2 is 0, so nothing
        // is redone. Only the first pass or invalidateAll enters this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.aboutLogo.setOnClickListener(mCallback30);
            // Applies icon_login_logo with the same radius, common_round_radius, on all four
            // corners.
            DataBindingAdapter.bindDrawableCorners(this.aboutLogo, R.drawable.icon_login_logo, this.aboutLogo.getResources().getDimension(R.dimen.common_round_radius), this.aboutLogo.getResources().getDimension(R.dimen.common_round_radius), this.aboutLogo.getResources().getDimension(R.dimen.common_round_radius), this.aboutLogo.getResources().getDimension(R.dimen.common_round_radius));
            this.contractsView.setOnClickListener(mCallback32);
            this.usercenterAboutUpdateView.setOnClickListener(mCallback31);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is the logo, 2 the update row and 3 the contracts row. Any other id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickDelegate
                AboutActivity.ClickDelegate clickDelegate = mClickDelegate;
                // clickDelegate != null
                boolean clickDelegateJavaLangObjectNull = false;

                // Reading the field once into a local makes the null check and the call use the
                // same delegate even if the field is replaced meanwhile.
                clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
                if (clickDelegateJavaLangObjectNull) {

                    clickDelegate.onVersionClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickDelegate != null
                boolean clickDelegateJavaLangObjectNull = false;
                // clickDelegate
                AboutActivity.ClickDelegate clickDelegate = mClickDelegate;

                clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
                if (clickDelegateJavaLangObjectNull) {

                    // Only case 1 forwards the clicked view. Cases 2 and 3 call delegate methods
                    // that take no arguments.
                    clickDelegate.showProgressDialog();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // clickDelegate != null
                boolean clickDelegateJavaLangObjectNull = false;
                // clickDelegate
                AboutActivity.ClickDelegate clickDelegate = mClickDelegate;

                clickDelegateJavaLangObjectNull = (clickDelegate) != (null);
                if (clickDelegateJavaLangObjectNull) {

                    clickDelegate.openWebView();
                }
                break;
            }
        }
    }
}
