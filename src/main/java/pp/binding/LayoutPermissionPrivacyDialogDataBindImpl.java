/*
 * Concrete binding for the permission privacy dialog layout. A static table gives each view id a
 * slot in the bindings array that mapBindings fills from the root view. Slot 0 is the root itself,
 * stored as rootLayout. Because the layout has no binding expressions or observed fields, the
 * dirty-flag machinery only records that a pass is pending. executeBindings then just clears it.
 * setVariable routes the viewHolder variable id to setViewHolder and rejects all others.
 */
package pp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodex.middlemodule.BR;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.privacy.adapter.PermissionPrivacyViewHolder;
import com.elvodex.middlemodule.widget.HighLightSpannableTextView;

public class LayoutPermissionPrivacyDialogDataBindImpl extends LayoutPermissionPrivacyDialogDataBind {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array; index 0 is taken by the root, so ids
     * use 1 to 8 and the array needs 9 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_permission_title, 1);
        sViewsWithIds.put(R.id.rl_hello, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_contract, 4);
        sViewsWithIds.put(R.id.tv_next_step, 5);
        sViewsWithIds.put(R.id.tv_cancle, 6);
        sViewsWithIds.put(R.id.tv_hint, 7);
        sViewsWithIds.put(R.id.rly_container, 8);
    }

    public LayoutPermissionPrivacyDialogDataBindImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root slot plus the eight ids in sViewsWithIds; sIncludes is null because
        // nothing is included from another layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutPermissionPrivacyDialogDataBindImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0, so no observables are registered; each cast reads the slot from
        // sViewsWithIds, e.g. slot 2 for rl_hello becomes rlHello and slot 0, the root, becomes
        // rootLayout.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[6]
            , (HighLightSpannableTextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // Clears the root view's existing tag before setRootTag records this binding on the root,
        // then marks everything dirty so a first pass is scheduled.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs.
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
        // Returning false for unknown ids lets callers tell that the variable does not belong to
        // this layout.
        if (BR.viewHolder == variableId) {
            setViewHolder((PermissionPrivacyViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewHolder(@Nullable PermissionPrivacyViewHolder ViewHolder) {
        // Only stores the value: no dirty flag or rebind is requested, since no expression in this
        // layout reads it.
        this.mViewHolder = ViewHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields were registered in the constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a bind pass only resets the flags so hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
