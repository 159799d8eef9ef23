/*
 * Finds the views of activity_credit_result once and runs the included layout_getcash_reject
 * binding alongside its own. The constructor maps the view tree into eight slots, links the child
 * binding and invalidates both; invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also reach the child. The item is stored and marked dirty, but
 * executeBindings only runs the child's pass, so no view here reads it.
 */
package com.elvodex.credit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for the credit result screen: the views are found by id and the refusal panel is the
 * included layout_getcash_reject; the item variable drives no expression (the activity sets the
 * texts and listeners itself).
 */
public class ActivityCreditResultBindingImpl extends ActivityCreditResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots match the count given to mapBindings; setIncludes says the view in slot 1
        // holds the include named layout_getcash_reject, whose binding goes in slot 2 and is
        // inflated from R.layout.layout_getcash_reject.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {"layout_getcash_reject"},
            new int[] {2},
            new int[] {R.layout.layout_getcash_reject});
        // Ids take slots 3 to 7, after the root at 0, the container at 1 and the child binding at
        // 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_result_ing, 3);
        sViewsWithIds.put(R.id.iv_credit_result, 4);
        sViewsWithIds.put(R.id.tv_credit_amount, 5);
        sViewsWithIds.put(R.id.tv_tip, 6);
        sViewsWithIds.put(R.id.tv_next_step, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCreditResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size: root, container, child binding and five id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCreditResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes refreshLayout because the root is always slot 0; slots 7 and 6 go to
        // tvNextStep and tvTip in the base parameter order.
        super(bindingComponent, root, 1
            , (LayoutGetcashRejectBinding) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Links the child so its rebind requests are handled through this binding.
        setContainedBinding(this.cashProgressReject);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Clears the markers mapBindings used on the container and on the root.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nothing in executeBindings tests either bit, so any nonzero value just keeps the
                // binding pending.
                mDirtyFlags = 0x2L;
        }
        // Without this the child would not rebind when the parent is fully invalidated.
        cashProgressReject.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Child work counts as pending here too, so waiting for no pending bindings waits for
        // both.
        if (cashProgressReject.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id setItem reports; another type under this id fails the cast.
        if (3 == variableId) {
            setItem((pp.elvodex.credit.credit.viewmodel.CreditResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.CreditResultViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Marks the item bit and requests a rebind, though the pass only reaches the child.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the child observes the same lifecycle owner as this binding.
        cashProgressReject.setLifecycleOwner(lifecycleOwner);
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
        // Runs the child's pending bindings inside this pass; the flags read above are cleared but
        // not otherwise used.
        executeBindingsOn(cashProgressReject);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
