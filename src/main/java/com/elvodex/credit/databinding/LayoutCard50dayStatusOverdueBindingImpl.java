/*
 * Fills the overdue card from a CardStatus50DayOverdueItem and sends root clicks back to it.
 * setItem stores the item, sets dirty bit 0x1 and requests a rebind. executeBindings later takes
 * and clears the bits, installs the click listener and rounded background when bit 0x2 is set, and
 * copies the item's three hints and button text when either bit is set. The single
 * OnClickListener, source id 1, calls _internalCallbackOnClick, which calls the item's
 * onButtonClick. Every method reads or writes mDirtyFlags under the object's lock.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

import pp.elvodex.credit.widget.card.bean.CardStatus50DayOverdueItem;

public class LayoutCard50dayStatusOverdueBindingImpl extends LayoutCard50dayStatusOverdueBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // textView2 and linearLayout have ids but no expressions, so they get fixed slots 5 and 6.
        // Slots 0 to 4 are found by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView2, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView hint1View;
    @NonNull
    private final android.widget.TextView hint2View;
    @NonNull
    private final android.widget.TextView hint3View;
    // variables
    @Nullable
    private final android.view.View.OnClickListener rootClickListener;

    // dirty flags: 0x1 = item, 0x2 = static bindings
    private long mDirtyFlags = -1L;

    public LayoutCard50dayStatusOverdueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the bindings array length, covering indices 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCard50dayStatusOverdueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 5 and 1 become the base class's public fields. The local field count 0 matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the view, leaving the tag free.
        this.rootLayout.setTag(null);
        this.hint1View = (android.widget.TextView) bindings[2];
        this.hint1View.setTag(null);
        this.hint2View = (android.widget.TextView) bindings[3];
        this.hint2View.setTag(null);
        this.hint3View = (android.widget.TextView) bindings[4];
        this.hint3View.setTag(null);
        this.textView3.setTag(null);
        // Stores this binding on the root view so a later bind on it finds this instance.
        setRootTag(root);
        // listeners
        rootClickListener = new OnClickListener(this, 1);
        // Sets the static bit and schedules the first pass, so the listener and background exist
        // even without an item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone makes executeBindings run both blocks, so assignment suffices.
                // After a lone setItem the flags are 0x1, and only the text block runs.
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
        // 3 is the item variable id. Other ids return false and change nothing.
        if (3 == variableId) {
            setItem((CardStatus50DayOverdueItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CardStatus50DayOverdueItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding. The view update comes from the rebind requested next.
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
        // item
        CardStatus50DayOverdueItem item = mItem;

        // A null item turns the click into a no-op.
        if (item != null) {
                item.onButtonClick();
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps a setItem made during this pass from being lost,
            // because its bit survives for the next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        CardStatus50DayOverdueItem item = mItem;
        // item.hint3
        String itemHint3 = null;
        // item.buttonText
        String itemButtonText = null;
        // item.hint1
        String itemHint1 = null;
        // item.hint2
        String itemHint2 = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the four strings stay null, and the views below are given null
                // text.
                if (item != null) {
                    // read item.hint3
                    itemHint3 = item.getHint3();
                    // read item.buttonText
                    itemButtonText = item.getButtonText();
                    // read item.hint1
                    itemHint1 = item.getHint1();
                    // read item.hint2
                    itemHint2 = item.getHint2();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(rootClickListener);
            // Uses bg_50day_overdue_card with common_round_radius on every corner, read from
            // resources on each static pass.
            pp.elvodex.credit.utils.DataBindingAdapter.bindDrawableCorners(
                this.rootLayout, 
                R.drawable.bg_50day_overdue_card, 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius), 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius), 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius), 
                this.rootLayout.getResources().getDimension(R.dimen.common_round_radius));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint1View, itemHint1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint2View, itemHint2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint3View, itemHint3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, itemButtonText);
        }
    }
}
