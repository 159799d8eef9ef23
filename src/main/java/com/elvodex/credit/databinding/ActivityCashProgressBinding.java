/*
 * Declares the cash progress screen's binding type. It holds final references to status texts,
 * icons, plain views, the scroll and refresh containers and an included layout binding, plus a
 * clickDelegate variable of CashStatusActivity's delegate type. The constructor only stores what a
 * subclass mapped, and the subclass owns setClickDelegate. The static inflate and bind methods are
 * the entry points, all resolving to R.layout.activity_cash_progress, and the non-deprecated forms
 * supply DataBindingUtil's default component.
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
 * Holds the views of activity_cash_progress and its clickDelegate. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityCashProgressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cashConfirmNext;

  @NonNull
  public final android.widget.TextView cashProgressAmount;

  @NonNull
  public final android.widget.ImageView cashProgressAmountArrowright;

  @NonNull
  public final android.widget.TextView cashProgressAmountInfo;

  @NonNull
  public final android.widget.ImageView cashProgressBankcardArrowright;

  @NonNull
  public final android.widget.TextView cashProgressBankcardInfo;

  @NonNull
  public final android.widget.TextView cashProgressBankcardTips;

  @NonNull
  public final android.widget.ImageView cashProgressIcon;

  @NonNull
  public final android.widget.ScrollView cashProgressLayout;

  @NonNull
  public final android.view.View cashProgressLine1;

  @NonNull
  public final android.view.View cashProgressLine2;

  /**
   * This field is a binding of an included layout rather than a view, so its views are reached
   * through this object's own fields.
   */
  @NonNull
  public final LayoutGetcashRejectBinding cashProgressReject;

  @NonNull
  public final android.widget.TextView cashProgressState;

  @NonNull
  public final android.widget.TextView cashProgressStateTips;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout content;

  /**
   * Only the reference is held here; no refresh listener is registered by this type, so whoever
   * uses the binding must attach one.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * Protected so the subclass setter can assign it; getClickDelegate returns it as-is, which is
   * null until a delegate is stored.
   */
  @Bindable
  protected pp.elvodex.credit.cash.view.activity.CashStatusActivity.ClickDelegate mClickDelegate;

  /**
   * Parameters arrive in alphabetical field order. Most share the TextView or ImageView type, so a
   * reordering that is not mirrored in the subclass call still compiles but binds the wrong views.
   */
  protected ActivityCashProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cashConfirmNext, android.widget.TextView cashProgressAmount, android.widget.ImageView cashProgressAmountArrowright, android.widget.TextView cashProgressAmountInfo, android.widget.ImageView cashProgressBankcardArrowright, android.widget.TextView cashProgressBankcardInfo, android.widget.TextView cashProgressBankcardTips, android.widget.ImageView cashProgressIcon, android.widget.ScrollView cashProgressLayout, android.view.View cashProgressLine1, android.view.View cashProgressLine2, LayoutGetcashRejectBinding cashProgressReject, android.widget.TextView cashProgressState, android.widget.TextView cashProgressStateTips, androidx.constraintlayout.widget.ConstraintLayout content, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashConfirmNext = cashConfirmNext;
    this.cashProgressAmount = cashProgressAmount;
    this.cashProgressAmountArrowright = cashProgressAmountArrowright;
    this.cashProgressAmountInfo = cashProgressAmountInfo;
    this.cashProgressBankcardArrowright = cashProgressBankcardArrowright;
    this.cashProgressBankcardInfo = cashProgressBankcardInfo;
    this.cashProgressBankcardTips = cashProgressBankcardTips;
    this.cashProgressIcon = cashProgressIcon;
    this.cashProgressLayout = cashProgressLayout;
    this.cashProgressLine1 = cashProgressLine1;
    this.cashProgressLine2 = cashProgressLine2;
    this.cashProgressReject = cashProgressReject;
    this.cashProgressState = cashProgressState;
    this.cashProgressStateTips = cashProgressStateTips;
    this.content = content;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Nothing here stores the value, so getClickDelegate sees a new delegate only if the subclass
   * writes mClickDelegate.
   */
  public abstract void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.CashStatusActivity.ClickDelegate clickDelegate);

  @Nullable
  public pp.elvodex.credit.cash.view.activity.CashStatusActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static ActivityCashProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCashProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; when root is null, nothing
    // is attached.
    return ViewDataBinding.<ActivityCashProgressBinding>inflateInternal(inflater, R.layout.activity_cash_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCashProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument deprecated form called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCashProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityCashProgressBinding>inflateInternal(inflater, R.layout.activity_cash_progress, null, false, component);
  }

  public static ActivityCashProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCashProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base class produced this type for activity_cash_progress.
    return (ActivityCashProgressBinding)bind(component, view, R.layout.activity_cash_progress);
  }
}
