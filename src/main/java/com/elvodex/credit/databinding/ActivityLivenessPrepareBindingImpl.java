/*
 * Implements the liveness-prepare binding: it collects six views into indexed slots and makes both
 * livingImageButton and btnStartLivness call the delegate's onLivenessClick. mDirtyFlags bit 0x4
 * is a full invalidation and bit 0x2 a new delegate; executeBindings takes and clears the bits and
 * attaches listeners only when 0x4 is set. The item is stored but never read, and no observable
 * values are tracked, so there are no field-change callbacks.
 */
package com.elvodex.credit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.liveness.view.LivenessPrepareActivity;
import pp.elvodex.credit.liveness.viewmodel.LivenessViewModel;

public class ActivityLivenessPrepareBindingImpl extends ActivityLivenessPrepareBinding implements com.elvodex.credit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The id-only views take slots 3 to 5; slot 0 is the root and slots 1 and 2 are the two
     * clickable views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_tip, 3);
        sViewsWithIds.put(R.id.liveness_line_1, 4);
        sViewsWithIds.put(R.id.liveness_line_2, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback49;
    @Nullable
    private final View.OnClickListener mCallback50;

    public ActivityLivenessPrepareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array length: three bound slots plus three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLivenessPrepareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, because nothing here is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.btnStartLivness.setTag(null);
        this.livingImageButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new com.elvodex.credit.generated.callback.OnClickListener(this, 1);
        mCallback50 = new com.elvodex.credit.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x4 so the first executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits; 0x4 covers everything executeBindings does.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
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
            setItem((LivenessViewModel) variable);
        }
        else if (2 == variableId) {
            setClickDelegate((LivenessPrepareActivity.ClickDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit, notification or rebind, since no binding reads the
     * item.
     */
    public void setItem(@Nullable LivenessViewModel Item) {
        this.mItem = Item;
    }
    /**
     * Bit 0x2 triggers no work in executeBindings; the delegate is read at click time, so the new
     * one takes effect at once.
     */
    public void setClickDelegate(@Nullable LivenessPrepareActivity.ClickDelegate ClickDelegate) {
        this.mClickDelegate = ClickDelegate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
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
        // Listeners are attached only on full invalidation; the callback objects are final, so
        // they never need replacing.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnStartLivness.setOnClickListener(mCallback50);
            this.livingImageButton.setOnClickListener(mCallback49);
        }
    }
    /**
     * The delegate is copied into a local once, so the null check and the call use the same
     * reference. A null delegate or an unknown source id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean clickDelegateNotNull = false;
        LivenessPrepareActivity.ClickDelegate clickDelegate = mClickDelegate;



        switch(sourceId) {
            case 1: {
                // clickDelegate != null
                clickDelegateNotNull = (clickDelegate) != (null);
                // clickDelegate
                if (clickDelegateNotNull) {



                    clickDelegate.onLivenessClick();
                }
                break;
            }
            case 2: {
                // clickDelegate != null
                clickDelegateNotNull = (clickDelegate) != (null);
                // clickDelegate
                if (clickDelegateNotNull) {



                    clickDelegate.onLivenessClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
