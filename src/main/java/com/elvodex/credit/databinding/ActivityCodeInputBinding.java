/*
 * Declares the typed view fields and the two bindable variables of the activity_code_input layout,
 * with static factories that inflate that layout or bind an existing view to it. The concrete
 * subclass ActivityCodeInputBindingImpl fills the fields through this constructor and implements
 * both setters. Callers set clickDelegate and vm, and the subclass pushes them into the views on
 * its next bind.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.widget.CountdownTextView;

import pp.elvodex.credit.login.model.LoginCodeInputViewModel;
import pp.elvodex.credit.login.view.CodeInputActivity;
import pp.elvodex.credit.widget.SmsVerificationCodeView;

public abstract class ActivityCodeInputBinding extends ViewDataBinding {
  @NonNull
  public final SmsVerificationCodeView inputView;

  @NonNull
  public final LinearLayout llResendContainer;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final CountdownTextView tvResend;

  /**
   * The getter returns this as stored; only the subclass setter also schedules a rebind.
   */
  @Bindable
  protected CodeInputActivity.ClickDelegate mClickDelegate;

  @Bindable
  protected LoginCodeInputViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * ActivityCodeInputBindingImpl passes 1, for the phone number LiveData.
   */
  protected ActivityCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmsVerificationCodeView inputView, LinearLayout llResendContainer, LinearLayout llRoot,
      ScrollView sv, TextView tvCountdown, TextView tvPhone, CountdownTextView tvResend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputView = inputView;
    this.llResendContainer = llResendContainer;
    this.llRoot = llRoot;
    this.sv = sv;
    this.tvCountdown = tvCountdown;
    this.tvPhone = tvPhone;
    this.tvResend = tvResend;
  }

  public abstract void setClickDelegate(@Nullable CodeInputActivity.ClickDelegate clickDelegate);

  @Nullable
  public CodeInputActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  public abstract void setVm(@Nullable LoginCodeInputViewModel vm);

  @Nullable
  public LoginCodeInputViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // inflateInternal uses the given component and the activity_code_input layout id to build the
    // matching binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_code_input, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_code_input, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of an inflated activity_code_input layout; the layout id is passed
   * along to select the binding.
   */
  public static ActivityCodeInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCodeInputBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityCodeInputBinding)bind(bindingComponent, view, R.layout.activity_code_input);
  }
}
