/*
 * Declares the typed view holder for the fragment_bind_bankcard_step2 layout: eleven final view
 * references that the constructor sets once, plus a bindable click delegate whose setter a
 * subclass must supply. Every static factory ends in ViewDataBinding.inflateInternal or bind with
 * that same layout resource. Each uses DataBindingUtil's default component when none is given and
 * casts the result to this type.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepTwoFragment;

/**
 * setClickDelegate is abstract, so each subclass decides how a delegate change marks the binding
 * dirty; the getter just returns the field.
 */
public abstract class FragmentBindBankcardStep2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView bindBandcardClear;

  @NonNull
  public final LinearLayout bindBandcardContent;

  @NonNull
  public final ConstraintLayout bindBandcardNum2;

  @NonNull
  public final ImageView bindBandcardNumIcon1;

  @NonNull
  public final ImageView bindBandcardNumIcon2;

  @NonNull
  public final TextView bindBandcardNumName;

  @NonNull
  public final TextView bindBandcardNumType;

  @NonNull
  public final EditText bindBandcardPhone;

  @NonNull
  public final TextView bindBandcardPhoneTips;

  @NonNull
  public final TextView bindBandcardStep3Next;

  @NonNull
  public final RelativeLayout llTip;

  /**
   * Stays null until setClickDelegate or setVariable stores a delegate; while it is null,
   * FragmentBindBankcardStep2BindingImpl ignores clicks.
   */
  @Bindable
  protected BindBankCardStepTwoFragment.ClickDelegate mClickDelegate;

  /**
   * FragmentBindBankcardStep2BindingImpl passes 0 for _localFieldCount. The views arrive already
   * cast and are only stored here, so the caller must pass them in this parameter order.
   */
  protected FragmentBindBankcardStep2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bindBandcardClear, LinearLayout bindBandcardContent,
      ConstraintLayout bindBandcardNum2, ImageView bindBandcardNumIcon1,
      ImageView bindBandcardNumIcon2, TextView bindBandcardNumName, TextView bindBandcardNumType,
      EditText bindBandcardPhone, TextView bindBandcardPhoneTips, TextView bindBandcardStep3Next,
      RelativeLayout llTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindBandcardClear = bindBandcardClear;
    this.bindBandcardContent = bindBandcardContent;
    this.bindBandcardNum2 = bindBandcardNum2;
    this.bindBandcardNumIcon1 = bindBandcardNumIcon1;
    this.bindBandcardNumIcon2 = bindBandcardNumIcon2;
    this.bindBandcardNumName = bindBandcardNumName;
    this.bindBandcardNumType = bindBandcardNumType;
    this.bindBandcardPhone = bindBandcardPhone;
    this.bindBandcardPhoneTips = bindBandcardPhoneTips;
    this.bindBandcardStep3Next = bindBandcardStep3Next;
    this.llTip = llTip;
  }

  public abstract void setClickDelegate(
      @Nullable BindBankCardStepTwoFragment.ClickDelegate clickDelegate);

  @Nullable
  public BindBankCardStepTwoFragment.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static FragmentBindBankcardStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller choose the parent and whether to attach. For example, passing a container with
   * false gives the root that container's layout params without adding it.
   */
  @NonNull
  public static FragmentBindBankcardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload that takes a parent ends here, and a null component is accepted.
   */
  @Deprecated
  @NonNull
  public static FragmentBindBankcardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBindBankcardStep2Binding>inflateInternal(inflater, R.layout.fragment_bind_bankcard_step2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBindBankcardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBindBankcardStep2Binding>inflateInternal(inflater, R.layout.fragment_bind_bankcard_step2, null, false, component);
  }

  /**
   * Wraps a root view already inflated from fragment_bind_bankcard_step2, using the default
   * component.
   */
  public static FragmentBindBankcardStep2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the library which binding to build for view.
   */
  @Deprecated
  public static FragmentBindBankcardStep2Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBindBankcardStep2Binding)bind(component, view, R.layout.fragment_bind_bankcard_step2);
  }
}
