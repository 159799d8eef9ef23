/*
 * Declares the get-cash layout's nine view fields and its bindable click delegate, plus static
 * factories that inflate or bind R.layout.activity_getcash. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent() to its deprecated twin. That twin hands the layout
 * id to the library, which builds the binding for that layout. The subclass fills the final fields
 * through the protected constructor and implements setClickDelegate, which is the only writer of
 * mClickDelegate.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Holds the views of activity_getcash and its clickDelegate. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityGetcashBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView getCashAll;

  @NonNull
  public final android.widget.EditText getCashAmount;

  @NonNull
  public final android.widget.TextView getCashAmountTips;

  @NonNull
  public final android.widget.LinearLayout getCashBankcard;

  @NonNull
  public final android.widget.TextView getCashBankcardInfo;

  @NonNull
  public final android.widget.TextView getCashNext;

  @NonNull
  public final android.widget.LinearLayout getCashPeriodContainer;

  @NonNull
  public final android.widget.LinearLayout getCashUse;

  @NonNull
  public final android.widget.TextView getCashUseInfo;

  /**
   * Stays null until setClickDelegate runs; the subclass's click handler reads it at click time,
   * and getClickDelegate returns it as is.
   */
  @Bindable
  protected pp.elvodex.credit.cash.view.activity.GetCashActivity.ClickDelegate mClickDelegate;

  /**
   * Only stores views the subclass has already looked up. The argument order in the subclass call
   * must match these parameters; same-typed views, such as the TextViews, could be swapped without
   * any error.
   */
  protected ActivityGetcashBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView getCashAll, android.widget.EditText getCashAmount, android.widget.TextView getCashAmountTips, android.widget.LinearLayout getCashBankcard, android.widget.TextView getCashBankcardInfo, android.widget.TextView getCashNext, android.widget.LinearLayout getCashPeriodContainer, android.widget.LinearLayout getCashUse, android.widget.TextView getCashUseInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.getCashAll = getCashAll;
    this.getCashAmount = getCashAmount;
    this.getCashAmountTips = getCashAmountTips;
    this.getCashBankcard = getCashBankcard;
    this.getCashBankcardInfo = getCashBankcardInfo;
    this.getCashNext = getCashNext;
    this.getCashPeriodContainer = getCashPeriodContainer;
    this.getCashUse = getCashUse;
    this.getCashUseInfo = getCashUseInfo;
  }

  /**
   * The implementation stores the delegate, marks it dirty and requests a rebind; null is
   * accepted.
   */
  public abstract void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.GetCashActivity.ClickDelegate clickDelegate);

  @Nullable
  public pp.elvodex.credit.cash.view.activity.GetCashActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static ActivityGetcashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGetcashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and returns the binding wrapping the layout's own root view,
    // not root.
    return ViewDataBinding.<ActivityGetcashBinding>inflateInternal(inflater, R.layout.activity_getcash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGetcashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGetcashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add getRoot() to a view tree itself.
    return ViewDataBinding.<ActivityGetcashBinding>inflateInternal(inflater, R.layout.activity_getcash, null, false, component);
  }

  public static ActivityGetcashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGetcashBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_getcash layout; the base bind result is cast to
    // this type.
    return (ActivityGetcashBinding)bind(component, view, R.layout.activity_getcash);
  }
}
