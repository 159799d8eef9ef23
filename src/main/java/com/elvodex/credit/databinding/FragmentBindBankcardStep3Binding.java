/*
 * Declares the typed view holder for the fragment_bind_bankcard_step3 layout. It holds seventeen
 * final view references, among them an EditText, six verifycodeView TextViews and a
 * MessageCountDownView, plus a bindable BindBankCardStepThreeFragment.ClickDelegate. The
 * constructor only stores what a subclass passes in, and delegate changes go through the abstract
 * setClickDelegate. Every static factory inflates or binds R.layout.fragment_bind_bankcard_step3,
 * falls back to DataBindingUtil's default component, and casts the result to this type.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.widget.MessageCountDownView;

import pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepThreeFragment;

/**
 * The constructor is protected, so callers get instances from the static inflate and bind methods
 * below.
 */
public abstract class FragmentBindBankcardStep3Binding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bindBandcardStep4Code;

  @NonNull
  public final TextView bindBandcardStep4CodeErrorTips;

  @NonNull
  public final LinearLayout bindBandcardStep4CountdownView;

  @NonNull
  public final TextView bindBandcardStep4Next;

  @NonNull
  public final TextView bindBandcardStep4Tips1;

  @NonNull
  public final TextView bindBandcardStep4Tips2;

  @NonNull
  public final TextView verifycodeCountdownView1;

  @NonNull
  public final TextView verifycodeCountdownView2;

  @NonNull
  public final EditText verifycodeEidttext;

  @NonNull
  public final LinearLayout verifycodeView;

  @NonNull
  public final TextView verifycodeView1;

  @NonNull
  public final TextView verifycodeView2;

  @NonNull
  public final TextView verifycodeView3;

  @NonNull
  public final TextView verifycodeView4;

  @NonNull
  public final TextView verifycodeView5;

  @NonNull
  public final TextView verifycodeView6;

  /**
   * The only field whose type comes from com.elvodex.middlemodule rather than the Android widget
   * set.
   */
  @NonNull
  public final MessageCountDownView verifycodeViewCountdown;

  /**
   * Nullable; getClickDelegate returns it unchanged, and setClickDelegate is the declared way to
   * replace it.
   */
  @Bindable
  protected BindBankCardStepThreeFragment.ClickDelegate mClickDelegate;

  /**
   * The seventeen views are stored in parameter order, so a caller must pass them in exactly this
   * order. _localFieldCount goes to ViewDataBinding and counts the observable fields that a
   * subclass watches.
   */
  protected FragmentBindBankcardStep3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bindBandcardStep4Code,
      TextView bindBandcardStep4CodeErrorTips, LinearLayout bindBandcardStep4CountdownView,
      TextView bindBandcardStep4Next, TextView bindBandcardStep4Tips1,
      TextView bindBandcardStep4Tips2, TextView verifycodeCountdownView1,
      TextView verifycodeCountdownView2, EditText verifycodeEidttext,
      LinearLayout verifycodeView, TextView verifycodeView1, TextView verifycodeView2,
      TextView verifycodeView3, TextView verifycodeView4, TextView verifycodeView5,
      TextView verifycodeView6, MessageCountDownView verifycodeViewCountdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindBandcardStep4Code = bindBandcardStep4Code;
    this.bindBandcardStep4CodeErrorTips = bindBandcardStep4CodeErrorTips;
    this.bindBandcardStep4CountdownView = bindBandcardStep4CountdownView;
    this.bindBandcardStep4Next = bindBandcardStep4Next;
    this.bindBandcardStep4Tips1 = bindBandcardStep4Tips1;
    this.bindBandcardStep4Tips2 = bindBandcardStep4Tips2;
    this.verifycodeCountdownView1 = verifycodeCountdownView1;
    this.verifycodeCountdownView2 = verifycodeCountdownView2;
    this.verifycodeEidttext = verifycodeEidttext;
    this.verifycodeView = verifycodeView;
    this.verifycodeView1 = verifycodeView1;
    this.verifycodeView2 = verifycodeView2;
    this.verifycodeView3 = verifycodeView3;
    this.verifycodeView4 = verifycodeView4;
    this.verifycodeView5 = verifycodeView5;
    this.verifycodeView6 = verifycodeView6;
    this.verifycodeViewCountdown = verifycodeViewCountdown;
  }

  /**
   * Accepts null; each subclass supplies how the new delegate is stored and announced.
   */
  public abstract void setClickDelegate(
      @Nullable BindBankCardStepThreeFragment.ClickDelegate clickDelegate);

  @Nullable
  public BindBankCardStepThreeFragment.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  /**
   * Inflates with no parent and no attachment, going through the overload that takes a component
   * and using the default component.
   */
  @NonNull
  public static FragmentBindBankcardStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the default component. For example, with a container and attachToRoot false, the returned
   * root gets the container's layout params but is not added to it.
   */
  @NonNull
  public static FragmentBindBankcardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload that takes a parent ends in this four-argument form, and a null
   * component is accepted.
   */
  @Deprecated
  @NonNull
  public static FragmentBindBankcardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBindBankcardStep3Binding>inflateInternal(inflater, R.layout.fragment_bind_bankcard_step3, root, attachToRoot, component);
  }

  /**
   * Same as the four-argument form with parent null and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static FragmentBindBankcardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBindBankcardStep3Binding>inflateInternal(inflater, R.layout.fragment_bind_bankcard_step3, null, false, component);
  }

  /**
   * Wraps a root view already inflated from fragment_bind_bankcard_step3, using the default
   * component.
   */
  public static FragmentBindBankcardStep3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells ViewDataBinding which binding to build for view, and the result is cast to
   * this type.
   */
  @Deprecated
  public static FragmentBindBankcardStep3Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBindBankcardStep3Binding)bind(component, view, R.layout.fragment_bind_bankcard_step3);
  }
}
