/*
 * Binds a CardStatusLimitItem to the status-limit card: three hint texts, two running-number texts
 * and a button text, plus three tap targets. setItem and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits,
 * re-reads the item when either bit is set, and reinstalls the listeners and background only on a
 * full refresh (0x2). The three OnClickListener objects share _internalCallbackOnClick and are
 * told apart by source id 1, 2 or 3. Each one calls a different method on the item that is current
 * at tap time.
 */
package com.elvodex.credit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodex.credit.R;
import com.elvodex.credit.generated.callback.OnClickListener;

public class LayoutCardStatusLimitBindingImpl extends LayoutCardStatusLimitBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views take slots 9 to 12, after root slot 0 and the bound slots 1 to 8. The
        // constructor reads them back by these numbers.
        sViewsWithIds.put(R.id.textView, 9);
        sViewsWithIds.put(R.id.linearLayout, 10);
        sViewsWithIds.put(R.id.view, 11);
        sViewsWithIds.put(R.id.textView4, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final pp.elvodex.credit.widget.NumberRunningTextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public LayoutCardStatusLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots, 0 through 12, match the highest index placed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutCardStatusLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the parent constructor: slot 10 becomes linearLayout and slot
        // 2 becomes textView2. A slot number changed here without matching sViewsWithIds would
        // hand the wrong view to a field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (pp.elvodex.credit.widget.NumberRunningTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1, an ImageView, later receives mCallback22, which triggers the question
        // click.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (pp.elvodex.credit.widget.NumberRunningTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Tags are cleared only on bound views. The id-only views in slots 9 to 12 are left as
        // they are.
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 3);
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        // Runs after all three listeners exist, so the first full bind attaches non-null
        // listeners. It also replaces the all-ones starting value of mDirtyFlags with 0x2.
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
        // Only id 3 is handled: setVariable(3, limitItem) returns true, and any other id returns
        // false with nothing changed.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.widget.card.bean.CardStatusLimitItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.widget.card.bean.CardStatusLimitItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets only the item bit, so the six texts refresh but the listeners and background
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
        switch(sourceId) {
            // Source 1 is the root card's listener (mCallback21) and calls onButtonClick.
            case 1: {
                // item
                pp.elvodex.credit.widget.card.bean.CardStatusLimitItem item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;

                // mItem is copied to a local before the check, so the call uses the item the check
                // saw. A tap before any item is set does nothing. Cases 2 and 3 follow the same
                // pattern.
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onButtonClick();
                }
                break;
            }
            // Source 2 comes from the ImageView mboundView1 (mCallback22) and calls
            // onQuestionClick.
            case 2: {
                // item
                pp.elvodex.credit.widget.card.bean.CardStatusLimitItem item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onQuestionClick();
                }
                break;
            }
            // Source 3 comes from mboundView8 (mCallback23) and calls onImproveLimitClick. Any
            // other source id matches no case and does nothing.
            case 3: {
                // item
                pp.elvodex.credit.widget.card.bean.CardStatusLimitItem item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onImproveLimitClick();
                }
                break;
            }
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
        // item.limitText
        java.lang.String itemLimitText = null;
        // item.hint3
        java.lang.String itemHint3 = null;
        // item
        pp.elvodex.credit.widget.card.bean.CardStatusLimitItem item = mItem;
        // item.hint2
        java.lang.String itemHint2 = null;
        // item.buttonText
        java.lang.String itemButtonText = null;
        // item.hint1
        java.lang.String itemHint1 = null;
        // item.totalLimitText
        java.lang.String itemTotalLimitText = null;

        // Either bit leads to the six getter reads. With a null item, all six values stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.limitText
                    itemLimitText = item.getLimitText();
                    // read item.hint3
                    itemHint3 = item.getHint3();
                    // read item.hint2
                    itemHint2 = item.getHint2();
                    // read item.buttonText
                    itemButtonText = item.getButtonText();
                    // read item.hint1
                    itemHint1 = item.getHint1();
                    // read item.totalLimitText
                    itemTotalLimitText = item.getTotalLimitText();
                }
        }
        // Runs only on a full refresh. The root gets mCallback21 and an ic_card background with
        // the same radius on each corner, the ImageView gets mCallback22, and mboundView8 gets
        // mCallback23.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback21);
            pp.elvodex.credit.utils.DataBindingAdapter.bindDrawableCorners(this.mboundView0, R.drawable.ic_card, this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius), this.mboundView0.getResources().getDimension(R.dimen.common_round_radius));
            this.mboundView1.setOnClickListener(mCallback22);
            this.mboundView8.setOnClickListener(mCallback23);
        }
        // Null values from a null item are passed on to the views rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemHint1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemHint2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemHint3);
            // Both limit figures go through bindRunningText instead of setText because their views
            // are NumberRunningTextView.
            pp.elvodex.credit.utils.DataBindingAdapter.bindRunningText(this.mboundView7, itemTotalLimitText);
            pp.elvodex.credit.utils.DataBindingAdapter.bindRunningText(this.textView2, itemLimitText);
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
