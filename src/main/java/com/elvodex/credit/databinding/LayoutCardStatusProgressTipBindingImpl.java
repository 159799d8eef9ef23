/*
 * Keeps the card status tip views in step with a CardStatusProgressTipItem. setItem marks dirty
 * bit 0x1 and invalidateAll marks bit 0x2; each requested rebind leads to executeBindings, which
 * takes and clears the flags under the object's lock and updates only the views those bits cover.
 * A click on the root ConstraintLayout goes through mCallback8 to _internalCallbackOnClick, which
 * calls onButtonClick on whatever item is current at that moment.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

import pp.elvodex.credit.utils.DataBindingAdapter;

public class LayoutCardStatusProgressTipBindingImpl extends LayoutCardStatusProgressTipBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only textView is looked up by id, at slot 4; slots 0 to 3 hold the root, the two bound
        // texts and the progress bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 4);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    @Nullable
    private final View.OnClickListener mCallback8;
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings;
     * the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutCardStatusProgressTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 title text, 2 tip text, 3 progress bar, 4 textView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutCardStatusProgressTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the bound views once mapBindings has placed them in the array.
        this.mboundView0.setTag(null);
        this.progressCircular.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // The first pass therefore installs the click listener and corner drawable as well as the
        // item views, while the item is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 is dropped, but every mask below
                // includes 0x2 and still rebinds everything.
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
        // Variable id 3 is the only one this binding accepts; any other id returns false so the
        // caller can see it was not handled.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 limits the next pass to the item-driven views; the listener and corner
            // drawable stay as they are.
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
            // Copying and zeroing under the lock means a setItem racing with this pass sets a
            // fresh bit that the next pass picks up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTip = null;
        java.lang.String itemTitle = null;
        boolean itemVisibility = false;
        pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem item = mItem;

        // Example: after setItem alone dirtyFlags is 0x1, so 0x1 & 0x3 is nonzero and the item is
        // read, while 0x1 & 0x2 is zero and the click and corner setup below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item both texts are set to null and the progress visibility to
                // false.
                if (item != null) {
                    // read item.tip
                    itemTip = item.getTip();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.visibility
                    itemVisibility = item.getVisibility();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback8);
            // All four corner radii use the same common_round_radius dimension, read from the root
            // view's resources.
            DataBindingAdapter.bindDrawableCorners(this.mboundView0, R.drawable.ic_card, getRoot().getResources().getDimension(R.dimen.common_round_radius), getRoot().getResources().getDimension(R.dimen.common_round_radius), getRoot().getResources().getDimension(R.dimen.common_round_radius), getRoot().getResources().getDimension(R.dimen.common_round_radius));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingAdapter.bindProgressVisibility(this.progressCircular, itemVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, itemTip);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // item != null
        boolean itemNotNull = false;
        // item
        pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem item = mItem;

        // Reads mItem at click time, so a click after setItem(null) does nothing and a newer item
        // is used without rebinding the listener.
        itemNotNull = (item) != (null);
        if (itemNotNull) {
            item.onButtonClick();
        }
    }
}
