/*
 * Typed handle to the activity_pre_credit layout. It has nineteen final view fields and two
 * bindable variables: a click delegate and a PreCreditViewModel item. The views are four
 * EditTexts, three ImageViews, two RelativeLayouts, six TextViews and four plain Views. The static
 * inflate overloads create the tree from the layout and the bind overloads wrap a view that is
 * already inflated. Overloads without a component use DataBindingUtil's default component. The
 * setters are abstract, so the concrete binding decides what each variable change does to the
 * views.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.credit.view.PreCreditActivity;
import pp.elvodex.credit.credit.viewmodel.PreCreditViewModel;

public abstract class ActivityPreCreditBinding extends ViewDataBinding {
  @NonNull
  public final EditText edBankcard;

  @NonNull
  public final EditText edId;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ibBankcardScan;

  @NonNull
  public final ImageView ibIdScan;

  @NonNull
  public final ImageView imPhoneTip;

  @NonNull
  public final RelativeLayout llTip;

  @NonNull
  public final RelativeLayout mainRoot;

  @NonNull
  public final TextView tvBankcard;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTip;

  /**
   * The four divider fields are typed as plain View, so the layout may use any view class for
   * them.
   */
  @NonNull
  public final View vLineBelowBankcard;

  @NonNull
  public final View vLineBelowId;

  @NonNull
  public final View vLineBelowName;

  @NonNull
  public final View vLineBelowPhone;

  /**
   * Returned by getClickDelegate; set through the abstract setClickDelegate.
   */
  @Bindable
  protected PreCreditActivity.ClickDelegate mClickDelegate;

  /**
   * Returned by getItem; set through the abstract setItem.
   */
  @Bindable
  protected PreCreditViewModel mItem;

  /**
   * The nineteen views arrive in this fixed order from the concrete binding. A change to the
   * layout's views needs a matching change to the parameters and fields here.
   */
  protected ActivityPreCreditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edBankcard, EditText edId, EditText edPhone, EditText etName,
      ImageView ibBankcardScan, ImageView ibIdScan, ImageView imPhoneTip, RelativeLayout llTip,
      RelativeLayout mainRoot, TextView tvBankcard, TextView tvId, TextView tvName,
      TextView tvNextStep, TextView tvPhone, TextView tvTip, View vLineBelowBankcard,
      View vLineBelowId, View vLineBelowName, View vLineBelowPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edBankcard = edBankcard;
    this.edId = edId;
    this.edPhone = edPhone;
    this.etName = etName;
    this.ibBankcardScan = ibBankcardScan;
    this.ibIdScan = ibIdScan;
    this.imPhoneTip = imPhoneTip;
    this.llTip = llTip;
    this.mainRoot = mainRoot;
    this.tvBankcard = tvBankcard;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvNextStep = tvNextStep;
    this.tvPhone = tvPhone;
    this.tvTip = tvTip;
    this.vLineBelowBankcard = vLineBelowBankcard;
    this.vLineBelowId = vLineBelowId;
    this.vLineBelowName = vLineBelowName;
    this.vLineBelowPhone = vLineBelowPhone;
  }

  /**
   * Abstract. The subclass stores the delegate and, if bindings depend on it, flags a rebind.
   */
  public abstract void setClickDelegate(@Nullable PreCreditActivity.ClickDelegate clickDelegate);

  @Nullable
  public PreCreditActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  /**
   * Abstract, like setClickDelegate; getItem only returns what was stored.
   */
  public abstract void setItem(@Nullable PreCreditViewModel item);

  @Nullable
  public PreCreditViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityPreCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether the tree is added to root
    // or root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreCreditBinding>inflateInternal(inflater, R.layout.activity_pre_credit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<ActivityPreCreditBinding>inflateInternal(inflater, R.layout.activity_pre_credit, null, false, component);
  }

  public static ActivityPreCreditBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_pre_credit, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreCreditBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up against activity_pre_credit's layout id and casts the result to this
    // type.
    return (ActivityPreCreditBinding)bind(component, view, R.layout.activity_pre_credit);
  }
}
