/*
 * Declares the abstract data-binding type for the permission privacy dialog layout. Each view in
 * that layout is exposed as a final field, plus one bindable view-holder variable. The static
 * inflate and bind factories are the entry points. The overloads without a component argument pass
 * DataBindingUtil's default component to the full overloads. Those call ViewDataBinding's
 * inflateInternal or bind with this layout's resource id. A concrete subclass supplies the views
 * to the constructor and implements setViewHolder.
 */
package pp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.privacy.adapter.PermissionPrivacyViewHolder;
import com.elvodex.middlemodule.widget.HighLightSpannableTextView;

public abstract class LayoutPermissionPrivacyDialogDataBind extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlHello;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rlyContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final HighLightSpannableTextView tvContract;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the value last given to the subclass's setViewHolder; getViewHolder returns it and is
   * null until one is set.
   */
  @Bindable
  protected PermissionPrivacyViewHolder mViewHolder;

  /**
   * Subclasses pass in the views they already found in the inflated hierarchy, and
   * _localFieldCount is the number of observable fields the binding tracks; each view field is
   * assigned exactly once here.
   */
  protected LayoutPermissionPrivacyDialogDataBind(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rlHello, RelativeLayout rootLayout,
      RecyclerView rlyContainer, TextView tvCancel, HighLightSpannableTextView tvContract,
      TextView tvHint, TextView tvNextStep, TextView tvPermissionTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlHello = rlHello;
    this.rootLayout = rootLayout;
    this.rlyContainer = rlyContainer;
    this.tvCancel = tvCancel;
    this.tvContract = tvContract;
    this.tvHint = tvHint;
    this.tvNextStep = tvNextStep;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the concrete binding, which is also what setVariable routes the viewHolder
   * variable to.
   */
  public abstract void setViewHolder(@Nullable PermissionPrivacyViewHolder viewHolder);

  @Nullable
  public PermissionPrivacyViewHolder getViewHolder() {
    return mViewHolder;
  }

  @NonNull
  public static LayoutPermissionPrivacyDialogDataBind inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPermissionPrivacyDialogDataBind inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPermissionPrivacyDialogDataBind inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the returned binding's root is detached
    // and the caller has to add it to a container.
    return ViewDataBinding.<LayoutPermissionPrivacyDialogDataBind>inflateInternal(inflater, R.layout.layout_permission_privacy_dialog, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutPermissionPrivacyDialogDataBind inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads end here; inflateInternal inflates the fixed layout resource and
    // returns the binding created for it, cast to this type.
    return ViewDataBinding.<LayoutPermissionPrivacyDialogDataBind>inflateInternal(inflater, R.layout.layout_permission_privacy_dialog, root, attachToRoot, bindingComponent);
  }

  public static LayoutPermissionPrivacyDialogDataBind bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPermissionPrivacyDialogDataBind bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up the binding for an already-inflated view using this layout's id; the cast holds
    // only when the view came from this layout.
    return (LayoutPermissionPrivacyDialogDataBind)bind(bindingComponent, view, R.layout.layout_permission_privacy_dialog);
  }
}
