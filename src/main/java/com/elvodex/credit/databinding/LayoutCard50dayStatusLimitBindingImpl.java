/*
 * Fills the limit card from a CardStatus50DayLimitItem and sends the card's clicks back to that
 * item. setItem stores the item, sets dirty bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the bits, installs the click listeners and rounded background when bit 0x2 is
 * set, and copies the item's hint, limit and button texts when either bit is set. Root and icon
 * clicks reach _internalCallbackOnClick with source ids 1 and 2, which call the matching item
 * handlers. Every method reads or writes mDirtyFlags under the object's lock.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

import pp.elvodex.credit.widget.card.bean.CardStatus50DayLimitItem;

public class LayoutCard50dayStatusLimitBindingImpl extends LayoutCard50dayStatusLimitBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no expression get fixed slots 7 and 8 in the bindings array.
        // The other slots, 0 to 6, are found by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.linearLayout, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;
    @NonNull
    private final android.widget.TextView hint1View;
    @NonNull
    private final android.widget.TextView hint2View;
    @NonNull
    private final android.widget.TextView hint3View;
    // variables
    @Nullable
    private final android.view.View.OnClickListener rootClickListener;
    @Nullable
    private final android.view.View.OnClickListener iconClickListener;

    // dirty flags: 0x1 = item, 0x2 = static bindings
    private long mDirtyFlags = -1L;

    public LayoutCard50dayStatusLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the length of the bindings array, one slot for each index 0 through 8 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutCard50dayStatusLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 8, 7, 2 and 3 become the base class's public fields. The local field count is 0
        // because no observable field is watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (pp.elvodex.credit.widget.NumberRunningTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, leaving the view's tag free.
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.hint1View = (android.widget.TextView) bindings[4];
        this.hint1View.setTag(null);
        this.hint2View = (android.widget.TextView) bindings[5];
        this.hint2View.setTag(null);
        this.hint3View = (android.widget.TextView) bindings[6];
        this.hint3View.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view finds this
        // instance.
        setRootTag(root);
        // listeners
        rootClickListener = new OnClickListener(this, 1);
        iconClickListener = new OnClickListener(this, 2);
        // Schedules the first pass with the static bit set, so listeners and background are
        // installed even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, since bit 0x2 alone already makes
                // executeBindings run both blocks. For example, flags 0x2 run both the listener
                // block and the text block. Flags 0x1 after a lone setItem run only the text
                // block.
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
        // 3 is the item variable id. Any other id leaves the views untouched and returns false.
        if (3 == variableId) {
            setItem((CardStatus50DayLimitItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CardStatus50DayLimitItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the item changed. The views are then refreshed by
        // the rebind that is requested next, not by this line.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        CardStatus50DayLimitItem item = mItem;
        // A null item makes either click do nothing. An unknown sourceId is ignored.
        if (sourceId == 1) {
            // root card clicked
            if (item != null) {
                item.onButtonClick();
            }
        } else if (sourceId == 2) {
            // question icon clicked
            if (item != null) {
                item.onQuestionClick();
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing in the same locked step means a setItem that arrives during this pass sets a
            // fresh bit and causes another pass, so its update is not lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        CardStatus50DayLimitItem item = mItem;
        // item.hint3
        String itemHint3 = null;
        // item.buttonText
        String itemButtonText = null;
        // item.limitText
        String itemLimitText = null;
        // item.hint1
        String itemHint1 = null;
        // item.hint2
        String itemHint2 = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item all five strings stay null, and the views below are given null
                // text.
                if (item != null) {
                    // read item.hint3
                    itemHint3 = item.getHint3();
                    // read item.buttonText
                    itemButtonText = item.getButtonText();
                    // read item.limitText
                    itemLimitText = item.getLimitText();
                    // read item.hint1
                    itemHint1 = item.getHint1();
                    // read item.hint2
                    itemHint2 = item.getHint2();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(rootClickListener);
            // Applies bg_50day_card with common_round_radius on all four corners. The radius is
            // looked up from resources on each static pass.
            pp.elvodex.credit.utils.DataBindingAdapter.bindDrawableCorners(
                this.rootLayout, 
                R.drawable.bg_50day_card, 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius), 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius), 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius), 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius));
            this.iconView.setOnClickListener(iconClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint1View, itemHint1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint2View, itemHint2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint3View, itemHint3);
            // The limit text alone goes through bindRunningText, for the NumberRunningTextView.
            // The other texts use plain setText.
            pp.elvodex.credit.utils.DataBindingAdapter.bindRunningText(this.textView2, itemLimitText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, itemButtonText);
        }
    }
}
