/*
 * Declares the typed view fields and the clickDelegate and item variables of the
 * activity_code_login layout, along with static factories that inflate that layout or bind an
 * existing view to it. A concrete subclass supplies both setters and passes the found views into
 * the constructor. The getters here return whatever the last setter stored.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.login.model.LoginViewModel;
import pp.elvodex.credit.login.view.CodeLoginActivity;

public abstract class ActivityCodeLoginBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvContract;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvTitleTip;

  @Bindable
  protected CodeLoginActivity.ClickDelegate mClickDelegate;

  /**
   * Set only through the abstract setItem; getItem returns it without triggering any rebind.
   */
  @Bindable
  protected LoginViewModel mItem;

  /**
   * Fields are assigned in parameter order, so a subclass must pass the views in that same order:
   * checkbox, phone field, root, contract text, next-step text, title tip.
   */
  protected ActivityCodeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbProtocol, EditText etPhone, RelativeLayout rlRoot, TextView tvContract,
      TextView tvNextStep, TextView tvTitleTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbProtocol = cbProtocol;
    this.etPhone = etPhone;
    this.rlRoot = rlRoot;
    this.tvContract = tvContract;
    this.tvNextStep = tvNextStep;
    this.tvTitleTip = tvTitleTip;
  }

  public abstract void setClickDelegate(@Nullable CodeLoginActivity.ClickDelegate clickDelegate);

  @Nullable
  public CodeLoginActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  public abstract void setItem(@Nullable LoginViewModel item);

  @Nullable
  public LoginViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false gives a detached view with no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_code_login, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_code_login, root, attachToRoot, bindingComponent);
  }

  public static ActivityCodeLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCodeLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an activity_code_login layout, whose id selects the binding
    // returned.
    return (ActivityCodeLoginBinding)bind(bindingComponent, view, R.layout.activity_code_login);
  }
}
