/*
 * Declares seven view fields of the bank card step-one layout and a bindable click delegate, with
 * static factories that inflate or bind R.layout.fragment_bind_bankcard_step1. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads, which hand the
 * layout id to the library. The subclass finds the views and passes them to the protected
 * constructor. It also implements setClickDelegate, the only writer of mClickDelegate, while
 * getClickDelegate reads that field back.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepOneFragment;

/**
 * Holds the views of fragment_bind_bankcard_step1 and its click delegate. A subclass supplies
 * setClickDelegate and the binding pass.
 */
public abstract class FragmentBindBankcardStep1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView bindBandcardClear;

  @NonNull
  public final LinearLayout bindBandcardContent;

  @NonNull
  public final TextView bindBandcardName;

  @NonNull
  public final EditText bindBandcardNum;

  @NonNull
  public final TextView bindBandcardNumTips;

  @NonNull
  public final TextView bindBandcardStep1Next;

  @NonNull
  public final RelativeLayout llTip;

  /**
   * Null until setClickDelegate runs; getClickDelegate returns it without any check.
   */
  @Bindable
  protected BindBankCardStepOneFragment.ClickDelegate mClickDelegate;

  /**
   * Only stores the views found by the subclass. Argument order must match these parameters, since
   * the three TextViews could be swapped without any error.
   */
  protected FragmentBindBankcardStep1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bindBandcardClear, LinearLayout bindBandcardContent,
      TextView bindBandcardName, EditText bindBandcardNum, TextView bindBandcardNumTips,
      TextView bindBandcardStep1Next, RelativeLayout llTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindBandcardClear = bindBandcardClear;
    this.bindBandcardContent = bindBandcardContent;
    this.bindBandcardName = bindBandcardName;
    this.bindBandcardNum = bindBandcardNum;
    this.bindBandcardNumTips = bindBandcardNumTips;
    this.bindBandcardStep1Next = bindBandcardStep1Next;
    this.llTip = llTip;
  }

  /**
   * Abstract, so the subclass decides how a new delegate reaches the views; null is allowed.
   */
  public abstract void setClickDelegate(
      @Nullable BindBankCardStepOneFragment.ClickDelegate clickDelegate);

  @Nullable
  public BindBankCardStepOneFragment.ClickDelegate getClickDelegate() {
    // Returns the last delegate set, or null before any call.
    return mClickDelegate;
  }

  @NonNull
  public static FragmentBindBankcardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload with the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBindBankcardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if none was set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBindBankcardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding wraps the layout's own root view, even when attachToRoot adds it to
    // root.
    return ViewDataBinding.<FragmentBindBankcardStep1Binding>inflateInternal(inflater, R.layout.fragment_bind_bankcard_step1, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBindBankcardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add getRoot() to a view tree.
    return ViewDataBinding.<FragmentBindBankcardStep1Binding>inflateInternal(inflater, R.layout.fragment_bind_bankcard_step1, null, false, component);
  }

  public static FragmentBindBankcardStep1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBindBankcardStep1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_bind_bankcard_step1 layout; the base bind result is
    // cast here.
    return (FragmentBindBankcardStep1Binding)bind(component, view, R.layout.fragment_bind_bankcard_step1);
  }
}
