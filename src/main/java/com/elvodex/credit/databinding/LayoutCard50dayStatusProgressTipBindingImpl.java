/*
 * Binds a Card50DayStatusProgressTipItem to a rounded card that holds a progress bar and two text
 * views, and sends taps on the card root back to the item. setItem and invalidateAll only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and pushes the values to the views. Bit 0x1 means the item changed, and bit 0x2 means a
 * full refresh that also installs the click listener and the background.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

public class LayoutCard50dayStatusProgressTipBindingImpl extends LayoutCard50dayStatusProgressTipBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no bound value get slots after the bound ones, so textView
        // takes slot 4 of the five-slot array.
        sViewsWithIds.put(R.id.textView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback57;

    public LayoutCard50dayStatusProgressTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are: 0 for the root, 1 to 3 for views with bound values, and 4 for the
        // id-only textView from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutCard50dayStatusProgressTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observable fields are watched, which is why
        // onFieldChange always returns false. Slot order must follow the parent constructor's
        // parameters; for example, slot 3 becomes progressCircular.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find each bound view.
        this.mboundView0.setTag(null);
        this.progressCircular.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback57 = new OnClickListener(this, 1);
        // Runs after mCallback57 exists, so the first full bind (bit 0x2) has a listener to
        // attach. It also replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending item bit is dropped, but the 0x3 mask in
                // executeBindings still re-reads the item on this pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. sIncludes is null, so there are no included bindings
            // to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 (item) is handled: setVariable(3, tipItem) returns true, and any
        // other id changes nothing and returns false.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets only the item bit, so the next bind refreshes the texts and progress visibility
            // but skips the listener and background, which are set under 0x2.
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
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;

        // mItem is copied to a local before the check, so the check and the call use the same
        // object even if setItem runs in between. sourceId is ignored because only callback id 1
        // exists.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.onButtonClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and clears them under the lock, so a setItem that arrives during
            // the bind sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item.tip
        java.lang.String itemTip = null;
        // item.visibility
        boolean itemVisibility = false;
        // item.title
        java.lang.String itemTitle = null;
        // item
        pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem item = mItem;

        // The 0x3 mask matches either bit: flags 0x1 or 0x2 both lead to the getters being read.
        // With a null item, the texts stay null and visibility stays false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.tip
                    itemTip = item.getTip();
                    // read item.visibility
                    itemVisibility = item.getVisibility();
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full refresh. The same common_round_radius is passed for all four
            // corners and is resolved from resources each time.
            this.mboundView0.setOnClickListener(mCallback57);
            pp.elvodex.credit.utils.DataBindingAdapter.bindDrawableCorners(this.mboundView0, R.drawable.bg_50day_card, this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius));
        }
        // Runs whenever values were read above, so a null item passes null titles and false
        // visibility on to the views instead of skipping them.
        if ((dirtyFlags & 0x3L) != 0) {

            pp.elvodex.credit.utils.DataBindingAdapter.bindProgressVisibility(this.progressCircular, itemVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, itemTip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
