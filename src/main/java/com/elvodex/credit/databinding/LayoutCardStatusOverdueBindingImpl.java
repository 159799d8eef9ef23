/*
 * Binds a CardStatusOverdueItem to the overdue card: three hint texts and a button text, with a
 * tap anywhere on the root sent to the item's onButtonClick. setItem and invalidateAll only set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * lock, re-reads the item when either bit is set, and reinstalls the listener and rounded
 * background only on a full refresh (0x2).
 */
package com.elvodex.credit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

public class LayoutCardStatusOverdueBindingImpl extends LayoutCardStatusOverdueBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView2, 5);
        // Id-only views take slots 5 and 6, after root slot 0 and the bound slots 1 to 4.
        sViewsWithIds.put(R.id.linearLayout, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public LayoutCardStatusOverdueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The seven slots, 0 through 6, match the highest index placed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCardStatusOverdueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes textView3 (the button text), and slots 6 and 5 become the id-only
        // linearLayout and textView2. The order must follow the parent constructor.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new OnClickListener(this, 1);
        // Runs after mCallback26 exists, so the first full bind attaches a non-null listener. It
        // also replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright, but the 0x3 mask in executeBindings still re-reads the
                // item on this pass.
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
        // Only id 3 is handled: setVariable(3, overdueItem) returns true, and any other id returns
        // false with nothing changed.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.widget.card.bean.CardStatusOverdueItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.widget.card.bean.CardStatusOverdueItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets only the item bit, so the four texts refresh but the listener and background
            // are not set again.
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
        pp.elvodex.credit.widget.card.bean.CardStatusOverdueItem item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;

        // mItem is copied to a local before the check, so the call uses the item the check saw.
        // sourceId is ignored because only callback id 1 exists, and a tap before any item is set
        // does nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.onButtonClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and clears them under the lock, so a setItem during this bind
            // sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item.hint3
        java.lang.String itemHint3 = null;
        // item
        pp.elvodex.credit.widget.card.bean.CardStatusOverdueItem item = mItem;
        // item.hint2
        java.lang.String itemHint2 = null;
        // item.buttonText
        java.lang.String itemButtonText = null;
        // item.hint1
        java.lang.String itemHint1 = null;

        // Either bit leads to the four getter reads. With a null item, all four values stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.hint3
                    itemHint3 = item.getHint3();
                    // read item.hint2
                    itemHint2 = item.getHint2();
                    // read item.buttonText
                    itemButtonText = item.getButtonText();
                    // read item.hint1
                    itemHint1 = item.getHint1();
                }
        }
        // Runs only on a full refresh: the root gets mCallback26 and a bg_50day_overdue_card
        // background with the same radius on each corner.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback26);
            pp.elvodex.credit.utils.DataBindingAdapter.bindDrawableCorners(this.mboundView0, R.drawable.bg_50day_overdue_card, this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius));
        }
        // Null values from a null item are passed on to the views rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemHint1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemHint2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemHint3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, itemButtonText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
